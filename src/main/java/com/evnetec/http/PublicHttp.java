/*
 * Asks the server to send an SMS verification code to a phone number and shows the result as a
 * toast on the given activity, using HttpOK for the request.
 */
package com.evnetec.http;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicHttp {

    /**
     * 发送短信验证码
     */
    public static void InitSms(String phonenumber, final Activity activity) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The request carries a single form field named json, holding the string form of
        // KeysValue.StringKeyValue built from the phone number.
        map.put("json", KeysValue.StringKeyValue("mobile", phonenumber).toString());
        HttpOK.getInstance(activity).requestAsyn(HttpOKUrl.SENDSMS, 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // Runs on the main thread, as HttpOK posts there: a code of 100 shows the
                    // fixed sent message, and any other code shows the server's msg.
                    Toast.makeText(activity, object.getString("code").equals("100") ? "验证码已发送" : object.getString("msg"),
                            Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks code or msg, is only logged and the user
                    // sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // errorMsg is the IOException text or the server-error message with its status
                // code.
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
