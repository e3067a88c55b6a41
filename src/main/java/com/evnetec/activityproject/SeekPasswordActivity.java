/*
 * Resets a forgotten password in two steps. The code button asks PublicHttp.InitSms to text a code
 * to the typed phone number. The submit button sends the phone, the new password and that code to
 * the RESETPASSWORD endpoint. The EditTexts are read only at click time, and their text goes out
 * as typed, empty fields included. A reply code of "100" closes the screen; any other reply shows
 * the server's msg.
 */
package com.evnetec.activityproject;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnetec.http.HttpOK;
import com.evnetec.http.HttpOKUrl;
import com.evnetec.http.KeysValue;
import com.evnetec.http.PublicHttp;
import com.evnetec.http.ReqCallBack;
import com.huiyoucai.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码: 手机号、短信验证码、新密码
 */
public class SeekPasswordActivity extends BaseAcitivity implements View.OnClickListener {
    private EditText seek_phone, seek_code, seek_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_password);
        seek_phone = (EditText) findViewById(R.id.seek_phone);
        seek_code = (EditText) findViewById(R.id.seek_code);
        seek_pwd = (EditText) findViewById(R.id.seek_pwd);
        findViewById(R.id.pro_back).setOnClickListener(this);
        findViewById(R.id.seek_vcode).setOnClickListener(this);
        findViewById(R.id.seek_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.seek_vcode:
                PublicHttp.InitSms(seek_phone.getText().toString(), this);
                break;
            case R.id.seek_bt:
                RESETPASSWORD();
                break;
        }
    }

    private void RESETPASSWORD() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Phone and new password travel together inside the json parameter, built by
        // KeysValue.StringKeyValue and turned to text with toString(); the SMS code is a separate
        // smscode parameter.
        map.put("json", KeysValue.StringKeyValue("mobile", seek_phone.getText().toString(),
                "pwd", seek_pwd.getText().toString()).toString());
        map.put("smscode", seek_code.getText().toString());
        HttpOK.getInstance(this).requestAsyn(HttpOKUrl.RESETPASSWORD, 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // A reply lacking code or msg throws JSONException, which is only printed, so
                    // the user sees no toast in that case.
                    if (object.getString("code").equals("100")) {
                        Toast.makeText(SeekPasswordActivity.this, "密码已重置", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SeekPasswordActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport failures show HttpOK's error text, and the screen stays open for
                // another try.
                Toast.makeText(SeekPasswordActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
