/*
 * Stand-in for the WeChat/QQ sign-in service. No WeChat or QQ app is here: signing in hands the
 * listener a profile made from the platform asked and the account named by the system property
 * "signin.account" (default "member"), and the authorised platforms are remembered in this process.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        doOauthVerify(activity, platform, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // All callbacks run before this returns. The real service reports later, once the other
        // app answers.
        listener.onStart(platform);
        authorized.add(platform);
        String account = System.getProperty("signin.account", "member");
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", platform.name().toLowerCase() + "-" + account);
        data.put("screen_name", account);
        data.put("profile_image_url", "");
        listener.onComplete(platform, 0, data);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        listener.onComplete(platform, 1, new HashMap<String, String>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
