/*
 * Every instance opens the same private preferences file, so values written through one are seen
 * by all. Each write uses commit(), which stores the change synchronously before returning and
 * blocks the calling thread meanwhile. clear() drops every key, including the session id.
 */
package com.evnetec.encapsulation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存会员信息(sessionId、用户名等)
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "user";

    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
