/*
 * Writes the notice detail path and sh_type 12 into its own intent ahead of super.onCreate, where
 * the parent reads them.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 地区公告详情: WebViewFActivity 打开 /column/notice/detail/{id}
 */
public class NoticeDetialActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/notice/detail/").putExtra("sh_type", 12);
        super.onCreate(savedInstanceState);
    }
}
