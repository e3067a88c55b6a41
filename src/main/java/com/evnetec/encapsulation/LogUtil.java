/*
 * Logs errors and warnings under tag evnetec or a given one; String.valueOf logs a null message as
 * "null".
 */
package com.evnetec.encapsulation;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "evnetec";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
