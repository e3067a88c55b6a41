/*
 * Builds JSON request bodies from flat key/value arguments and performs the login request.
 * StringKeyValue pairs its arguments into a JSONObject; LOGIN uses it to wrap username and
 * password, sends the form through HttpOK with the LOGIN path, and on a success code stores the
 * session through SharedPreferencesHelper, reports a result to the calling activity and closes it.
 */
package com.evnetec.http;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KeysValue {
    //    {key：key1，value：value1}映射到{key1:value1}
    public static JSONObject StringKeyValue(String ...keyValue){
        // Arguments alternate key, value, key, value, and this flag tracks which role the next one
        // plays, so ("a","1","","2","b") yields {"a":"1"}: the empty-keyed pair is dropped and the
        // trailing lone key is ignored.
        boolean nextIsKey=true;
        JSONObject jsonObject=new JSONObject();
        String key="";
        try {

            for (String keyvalue : keyValue){
                if (nextIsKey==true){
                    nextIsKey=false;
                    key = keyvalue;
                }else {
                    nextIsKey=true;
                    if (!TextUtils.isEmpty(key)){

                        // A repeated key overwrites the earlier value, so the last pair with that
                        // key wins.
                        jsonObject.put(key,keyvalue);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * 登入
     * */
    public static void LOGIN(final String username, final String pwd, final Activity activity){

        final SharedPreferencesHelper mSharePreferenceUtil = new SharedPreferencesHelper(activity);

        String[] login_kv={"username",username,"pwd",pwd};
        // The whole JSON object travels as one string under the form field "json", next to a
        // separate "remember" field fixed at "0".
        String jsonStr=KeysValue.StringKeyValue(login_kv).toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("json", jsonStr);
        params.put("remember","0");
        // The request runs asynchronously; the callback fires after LOGIN has already returned and
        // works on the activity captured here.
        HttpOK.getInstance(activity).requestAsyn(HttpOKUrl.LOGIN, 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                if (result!=null){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.toString());
                        // getString throws JSONException when code, msg or data.sessionId is
                        // absent, which skips all handling below and only prints the stack trace.
                        String code=jsonObject.getString("code");
                        String msg=jsonObject.getString("msg");
                        if (code.equals("100")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            String sessionid=data.getString("sessionId");

                            mSharePreferenceUtil.putString(SPUserEntity.USERNAME,username);
                            // Only the username and the session id are kept; any stored password
                            // is removed.
                            mSharePreferenceUtil.remove(SPUserEntity.PWD);
                            mSharePreferenceUtil.putString(SPUserEntity.SESSIONID,sessionid);
                            Toast.makeText(activity,"欢迎进入示例平台",Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.putExtra("area",true);
                            // Result code 1001 with extra area=true is what the caller's
                            // onActivityResult receives; it has to be set before finish() to be
                            // delivered.
                            activity.setResult(1001, intent);

                            activity.finish();
                        }else {

                            if (!code.equals("100")){

                                Toast.makeText(activity,""+msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }

        });
    }
}
