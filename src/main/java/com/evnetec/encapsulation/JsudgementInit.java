/*
 * Login and chat-account helpers built on the saved preferences. JsudgementLogin treats any saved
 * session id as logged in and otherwise routes to LoginActivity. logim logs into ChatService with
 * the saved IM id. When that id is missing but a session exists, logim calls ItinIMID, which
 * fetches the id, saves it and calls logim again.
 */
package com.evnetec.encapsulation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnetec.activityproject.LoginActivity;
import com.evnetec.http.HttpOK;
import com.evnetec.http.HttpOKUrl;
import com.evnetec.http.ReqCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import im.ChatService;

public class JsudgementInit {

    /**
     * 判断登录: 已保存 sessionId 返回 true, 否则打开登录页并返回 false
     */
    public static boolean JsudgementLogin(Context context) {
        String sessionId = new SharedPreferencesHelper(context).getString(SPUserEntity.SESSIONID, "");
        // Only presence is checked, not validity with the server, so a stale session id still
        // counts as logged in.
        if (!TextUtils.isEmpty(sessionId)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // From an Activity, the login screen starts with request code 1000, so that activity's
        // onActivityResult can recognise the return.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1000);
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * 获取当前会员的 IM 账号(get/imid), 保存后登录 IM
     */
    public static void ItinIMID(final Context context) {
        final SharedPreferencesHelper helper = new SharedPreferencesHelper(context);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cookieSessionId", helper.getString(SPUserEntity.SESSIONID, ""));
        HttpOK.getInstance(context).requestAsyn(HttpOKUrl.IMID, 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    if ("100".equals(json.getString("code"))) {
                        // The id is saved before logim runs, since logim reads it back from the
                        // preferences.
                        helper.putString(SPUserEntity.IMID, json.getString("data"));
                        logim(context);
                    } else {
                        LogUtil.e(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    LogUtil.e(e.toString());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogUtil.e(errorMsg);
            }
        });
    }

    /**
     * 以保存的 IM 账号登录 IM; 已登录会员尚无 IM 账号时先获取
     */
    public static void logim(Context context) {
        SharedPreferencesHelper helper = new SharedPreferencesHelper(context);
        String imId = helper.getString(SPUserEntity.IMID, "");
        if (!TextUtils.isEmpty(imId)) {
            ChatService.login(imId);
        } else if (!TextUtils.isEmpty(helper.getString(SPUserEntity.SESSIONID, ""))) {
            // With neither an IM id nor a session, nothing happens.
            ItinIMID(context);
        }
    }

    /**
     * 退出 IM
     */
    public static void Imlogout(Context context) {
        ChatService.logout();
    }
}
