/*
 * Helper that sets up keyboard-aware resizing for one activity by handing it to Workaround when
 * init is called.
 */
package com.evnetec.view;

import android.app.Activity;

import com.evnetec.encapsulation.Workaround;

/**
 * 软键盘弹出时页面内容随之缩到键盘以上(发布页的网页输入框不被遮住), 由 Workaround 完成
 */
public class KeyBoardListener {
    private final Activity activity;

    private KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        // Each call builds a new object; nothing is cached or shared between calls.
        return new KeyBoardListener(activity);
    }

    public void init() {
        Workaround.assistActivity(activity);
    }
}
