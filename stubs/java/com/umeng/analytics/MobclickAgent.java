/*
 * Stand-in for the analytics service's agent: the members the app calls, recording nothing
 * beyond a log line. The real service is outside this project.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
        Log.i("MobclickAgent", "sign in " + id);
    }
}
