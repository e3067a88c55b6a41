package com.evnetec.encapsulation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnetec.activityproject.LoginActivity;

public class JsudgementInit {

    /**
     * 判断登录: 已保存 sessionId 返回 true, 否则打开登录页并返回 false
     */
    public static boolean JsudgementLogin(Context context) {
        String sessionId = new SharedPreferencesHelper(context).getString(SPUserEntity.SESSIONID, "");
        if (!TextUtils.isEmpty(sessionId)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1000);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }
}
