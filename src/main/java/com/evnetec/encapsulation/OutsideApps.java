/*
 * Catches only ActivityNotFoundException from startActivity; any other exception, and any flags
 * the intent needs, are left to the caller.
 */
package com.evnetec.encapsulation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 交给手机上的其他应用(浏览器、下载)打开链接; 没有能打开的应用时提示, 不崩溃
 */
public class OutsideApps {

    public static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
