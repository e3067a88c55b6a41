/*
 * Links an external login to a platform account, either by phone number plus SMS code or by
 * account name plus password, using two panels that tab labels switch between. Typing 11 or more
 * characters into either account field fires an asynchronous username check, and the returned code
 * is kept in isVia. The submit buttons read isVia and the visible panel to choose between
 * registering the phone number and calling the binding endpoint. Both success paths clear the
 * stored open id and member type, return result code 1001 with an "area" extra, and finish. A
 * Handler-driven runnable runs a sixty-second countdown after an SMS code request.
 */
package com.evnetec.activityproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.http.HttpOK;
import com.evnetec.http.KeysValue;
import com.evnetec.http.PublicHttp;
import com.evnetec.http.ReqCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdpartybindingActivity  extends BaseAcitivity implements View.OnClickListener{
    /**
     * Seconds left on the SMS countdown; the runnable restores it to 60 when the countdown ends,
     * so the next run starts fresh.
     */
    private int timeing=60;
    private String binding="";
    /**
     * Set only by the phone field's watcher, and true while that field holds at least 11
     * characters; it decides whether tapping the SMS label starts the countdown.
     */
    private Boolean seek_flag=false;
    String pwd,username,smscode;
    private Handler handler=new Handler();
    SharedPreferencesHelper helper;
    /**
     * Runs once per second on the main-thread handler. Starting from 60, the first tick shows
     * "59s". When the label reads "1s", the next tick clears it, resets timeing to 60, makes the
     * label clickable again and stops reposting, so the lock lasts about 60 seconds.
     */
    private Runnable runnable = new Runnable(){

        @Override

        public void run() {

            // Reposting only while above 1 keeps a single pending callback per countdown.
            if(timeing>1){
                timeing --;
                textView3.setText(timeing+"s");
                handler.postDelayed(this, 1000);
            }else{
                handler.removeCallbacks(this);
                textView3.setText("");
                timeing=60;
                seek_vcode.setClickable(true);
            }
        }

    };
    TextView read_agree_tv,textView3,seek_vcode,editText1,logint1_1,logint1_2,logint2_1,logint2_2;
    LinearLayout yzfs,mmyzfs;
    Button yzfs_bt,mmyzfs_bt;
    EditText zh,pwdet;
    EditText editText2;
    private LinearLayout pro_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdpartybinding);
        helper=new SharedPreferencesHelper(this);
        read_agree_tv = (TextView)findViewById(R.id.read_agree_tv);
        textView3 = (TextView)findViewById(R.id.textView3);
        seek_vcode = (TextView)findViewById(R.id.seek_vcode);
        editText1 = (TextView)findViewById(R.id.editText1);

        logint1_1 = (TextView)findViewById(R.id.logint1_1);
        logint1_2 = (TextView)findViewById(R.id.logint1_2);
        logint2_1 = (TextView)findViewById(R.id.logint2_1);
        logint2_2 = (TextView)findViewById(R.id.logint2_2);
        yzfs = (LinearLayout)findViewById(R.id.yzfs);
        mmyzfs = (LinearLayout)findViewById(R.id.mmyzfs);
        yzfs_bt = (Button)findViewById(R.id.yzfs_bt);
        mmyzfs_bt = (Button)findViewById(R.id.mmyzfs_bt);
        editText2 = (EditText)findViewById(R.id.editText2);
        zh = (EditText)findViewById(R.id.zh);
        pwdet=(EditText) findViewById(R.id.pwdet);
        pro_back = (LinearLayout)findViewById(R.id.pro_back);
        // Opens on the SMS-code panel with the password panel hidden, matching the look of the
        // first tab.
        yzfs.setVisibility(View.VISIBLE);
        mmyzfs.setVisibility(View.GONE);
        seek_vcode.setOnClickListener(this);
        logint1_1.setOnClickListener(this);
        logint2_1.setOnClickListener(this);
        read_agree_tv.setOnClickListener(this);
        editText2.setOnClickListener(this);
        mmyzfs_bt.setOnClickListener(this);
        yzfs_bt.setOnClickListener(this);
        pro_back.setOnClickListener(this);
        initTextview();
    }

    private void initTextview() {
        editText1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, not the digits. Every edit at 11 characters or more
                // sends another check; typing a 12th character, for example, fires a second
                // request. isVia is cleared first, so until the reply arrives, submit takes the
                // binding branch.
                if (editText1.getText().length() >= 11) {
                    isVia="";
                    seek_vcode.setTextColor(0xff2fa7fe);
                    seek_flag=true;
                    CHECKUSERNAME(editText1.getText().toString(), ThirdpartybindingActivity.this);

                } else {
                    seek_vcode.setTextColor(0xffbac6d0);
                    seek_flag=false;
                }
            }
        });
        zh.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher for the account field, but leaves seek_flag and the
                // SMS label colour alone.
                if (zh.getText().length() >= 11) {
                    isVia="";
                    CHECKUSERNAME(zh.getText().toString(), ThirdpartybindingActivity.this);

                }
            }
        });
    }
    /**
     * Code from the most recent username check. "100" is the case the password panel rejects as an
     * unregistered phone account; any other value, including the empty default, leads submit to
     * binding.
     */
    String isVia="";
    /**
     * Posts the number as JSON under "json" with memberType "0" and an empty openId. A reply of
     * "100" stores "100", "400" leaves isVia empty, and any other code is stored as is. A parse
     * error or network failure also leaves it empty.
     */
    private void CHECKUSERNAME(final String phonenumber, Activity activity) {
        String[] keyValues={"mobile",phonenumber};
        String json = KeysValue.StringKeyValue(keyValues).toString();

        HashMap<String, String> map= new HashMap<>();
        map.put("json", json);
        map.put("memberType","0");
        map.put("openId", "");
        HttpOK.getInstance(activity).requestAsyn("register/checkusername",1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject jsonnd = new JSONObject(result.toString());
                    String code = jsonnd.getString("code");
                    if(code.equals("100")){
                        isVia="100";
                    }else if(code.equals("400")){

                    }else{
                        isVia=code;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Checks the phone field and acts on the reply in one step, always using editText1's number. A
     * reply of "100" registers, but only while the SMS panel is visible. A reply of "310" binds
     * through whichever panel is visible; any other code is shown raw in a toast.
     */
    public void CHECKUSERNAMEMOBILE(){
            final String phonenumber = editText1.getText().toString();
            String[] keyValues={"mobile",phonenumber};
            String json = KeysValue.StringKeyValue(keyValues).toString();
            HashMap<String, String> map= new HashMap<>();
            map.put("json", json);
            map.put("memberType","0");
            map.put("openId", "");
            HttpOK.getInstance(this).requestAsyn("register/checkusername",1, map, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    try {
                        JSONObject jsonnd = new JSONObject(result.toString());
                        String code = jsonnd.getString("code");
                        if(code.equals("100")){
                            if(yzfs.getVisibility()==View.VISIBLE){
                                REGISTERMOBILE(editText1.getText()==null?"":editText1.getText().toString(),editText2.getText()==null?"":editText2.getText().toString());
                            }
                        }else if(code.equals("310")){
                            if(yzfs.getVisibility()==View.VISIBLE){
                                // The SMS panel binds with type "1" and an empty password; the
                                // password panel below uses type "0" and an empty SMS code.
                                Binding(editText1.getText()==null?"":editText1.getText().toString(),"",editText2.getText()==null?"":editText2.getText().toString(),"1");
                            }else{
                                Binding(zh.getText()==null?"":zh.getText().toString(),pwdet.getText()==null?"":pwdet.getText().toString(),"","0");
                            }
                        }else{
                            Toast.makeText(ThirdpartybindingActivity.this,code,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }
            });
    }
    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()){
            case R.id.pro_back:
                finish();
                break;
            case R.id.seek_vcode:
                // Tapping again during a countdown does nothing because the label is made
                // unclickable here. The SMS request below is sent whether or not the countdown
                // started.
                if(seek_flag){
                    seek_vcode.setClickable(false);
                    handler.postDelayed(runnable, 1000);
                }
                PublicHttp.InitSms(editText1.getText().toString(),this);
                break;
            // Tab switch: it swaps the label colours, shows one underline and makes the other
            // INVISIBLE so the layout keeps its space, and toggles which panel is shown.
            case R.id.logint1_1://验证码方式
                logint1_1.setTextColor(0xff30a6ff);
                logint1_2.setVisibility(View.VISIBLE);
                logint2_1.setTextColor(0xff436b8a);
                logint2_2.setVisibility(View.INVISIBLE);
                yzfs.setVisibility(View.VISIBLE);
                mmyzfs.setVisibility(View.GONE);
                break;
            case R.id.logint2_1:
                logint2_1.setTextColor(0xff30a6ff);
                logint2_2.setVisibility(View.VISIBLE);
                logint1_1.setTextColor(0xff436b8a);
                logint1_2.setVisibility(View.INVISIBLE);
                mmyzfs.setVisibility(View.VISIBLE);
                yzfs.setVisibility(View.GONE);
                break;
            case R.id.read_agree_tv:
                in = new Intent(this, UserAgreementActivity.class);
                startActivity(in);
                break;
            // Both buttons share this logic; the visible panel, not the button pressed, decides
            // which fields are read.
            case R.id.yzfs_bt:
            case R.id.mmyzfs_bt:
                if(yzfs.getVisibility()==View.VISIBLE){
                    // If the phone check returned "100", the number is registered with the SMS
                    // code. Any other value, whether pending, "400", another code or a failure,
                    // binds with the SMS code under type "1".
                    if(isVia.equals("100")){
                        REGISTERMOBILE(editText1.getText()==null?"":editText1.getText().toString(),editText2.getText()==null?"":editText2.getText().toString());
                    }else{
                        Binding(editText1.getText()==null?"":editText1.getText().toString(),"",editText2.getText()==null?"":editText2.getText().toString(),"1");
                    }
                }else{
                    // isVia may come from whichever field was checked last. The toast tells the
                    // user to bind through the first method instead.
                    if(isVia.equals("100")){
                        Toast.makeText(ThirdpartybindingActivity.this,"该手机账户未进行过平台注册，请进行第一种方式进行绑定",Toast.LENGTH_SHORT).show();
                    }else{
                        Binding(zh.getText()==null?"":zh.getText().toString(),pwdet.getText()==null?"":pwdet.getText().toString(),"","0");
                    }
                }
                break;
        }
    }
    /**
     * Posts the credentials together with the stored session id under cookieSessionId, which is
     * empty if none is stored. On code "100" it clears the open id and member type, shows the
     * server message, returns the result and finishes. Any other code only shows the message. A
     * reply without "msg" throws before the code is checked, so nothing is shown.
     */
    public void Binding(String isusername,String ispwd,String issmscode,String isbindType){
        final SharedPreferencesHelper mSharePreferenceUtil = new SharedPreferencesHelper(this);
        HashMap<String, String> map= new HashMap<>();
        map.put("username", isusername);
        map.put("pwd",ispwd);
        map.put("smscode", issmscode);
        map.put("bindType",isbindType);
        map.put("cookieSessionId",mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,""));
        HttpOK.getInstance(this).requestAsyn("me/binding",1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject jsonnd=new JSONObject(result.toString());
                    String code=jsonnd.getString("code");
                    String msg = jsonnd.getString("msg");
                    if (code.equals("100")) {
                        mSharePreferenceUtil.remove(SPUserEntity.OPENID);
                        mSharePreferenceUtil.remove(SPUserEntity.MEMBERTYPE);
                        Toast.makeText(ThirdpartybindingActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent();
                        intent.putExtra("area", true);
                        // The result is set before finish() so the caller receives code 1001 with
                        // area=true.
                        setResult(1001, intent);
                        finish();
                    }else{
                        Toast.makeText(ThirdpartybindingActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                Log.e("failed:", errorMsg);
            }
        });
    }
    /**
     * Registers the phone number with its SMS code and the stored open id. The open id is read
     * here, while the request is built, and removed only after a successful reply. On code "100"
     * the returned session id is saved, which is the value Binding later sends as cookieSessionId.
     */
    private void REGISTERMOBILE(String ismobile,String issmscode){
        final SharedPreferencesHelper mSharePreferenceUtil=new SharedPreferencesHelper(this);
        String[] keyValues={"mobile",ismobile};
        String json = KeysValue.StringKeyValue(keyValues).toString();
        HashMap<String, String> map= new HashMap<>();
        map.put("json", json);
        map.put("memberType","0");
        map.put("smscode", issmscode);
        map.put("openId", mSharePreferenceUtil.getString(SPUserEntity.OPENID,""));
        HttpOK.getInstance(this).requestAsyn("register",1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject jsonnd=new JSONObject(result.toString());
                    String code=jsonnd.getString("code");
                    String msg = jsonnd.getString("msg");
                    if(code.equals("100")){
                        // If "data" or "sessionId" is missing, this throws, and the session save,
                        // result and finish are all skipped.
                        String sessionid=jsonnd.getJSONObject("data").getString("sessionId");
                        mSharePreferenceUtil.putString(SPUserEntity.SESSIONID,sessionid);
                        mSharePreferenceUtil.remove(SPUserEntity.OPENID);
                        mSharePreferenceUtil.remove(SPUserEntity.MEMBERTYPE);
                        Toast.makeText(ThirdpartybindingActivity.this,"欢迎进入示例平台",Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent();
                        intent.putExtra("area", true);
                        setResult(1001, intent);
                        finish();
                    }else{
                        Toast.makeText(ThirdpartybindingActivity.this,""+msg,Toast.LENGTH_LONG).show() ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request is only logged; the screen stays open so the user can try
                // again.
                LogUtil.e(errorMsg);
            }
        });
    }
}
