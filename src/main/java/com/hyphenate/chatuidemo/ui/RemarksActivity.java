/*
 * Lets the user enter a remark for another IM user and save it to the server. onCreate reads the
 * user's own IM id from shared preferences and the target id from the launching intent. The save
 * button reads the typed text and posts all three values asynchronously through HttpOK. A JSON
 * reply with code "100" shows its message and closes the screen; any other code shows the message
 * and stays open.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.hyphenate.chatuidemo.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarksActivity extends BaseAcitivity implements View.OnClickListener {
    SharedPreferencesHelper helper;

    Button btn_save;
    EditText et_input_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        helper = new SharedPreferencesHelper(this);
         // Falls back to an empty string when no IM id has been stored.
         memberImUserId = helper.getString(SPUserEntity.IMID,"");



        imUserId = getIntent().getStringExtra("imUserId");
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        et_input_nickname = (EditText) findViewById(R.id.et_input_nickname);
    }

    /**
     * Filled in by onCreate and onClick, then passed as arguments to SAVEIMREMARKS.
     */
    String memberImUserId,imUserId,remarks;

    public void
    SAVEIMREMARKS(final String imUserId, final String remarks, final String memberImUserId) {
        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns a null value into the text "null" instead of throwing.
        map.put("imUserId", imUserId + "");
        map.put("remarks", remarks + "");
        map.put("memberImUserId", memberImUserId + "");
        // request type 1
        HttpOK.getInstance(this).requestAsyn("save/im/remarks", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    // The reply must be JSON holding both "code" and "msg"; if either is missing,
                    // a JSONException is caught and no toast appears.
                    JSONObject object = new JSONObject(result.toString());
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (code.equals("100")) {

                        Toast.makeText(RemarksActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(RemarksActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request is only logged, so the user sees nothing and the screen stays
                // open.
                LogUtil.e(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Empty text is still sent as the remark.
                remarks  =et_input_nickname.getText().toString();
                SAVEIMREMARKS(imUserId, remarks, memberImUserId);
                break;
        }
    }
}
