/*
 * Sets the company detail path and sh_type 11 in its own intent before super.onCreate, so the
 * parent sees them.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 企业展示详情: WebViewFActivity 打开 /column/company/detail/{id}
 */
public class EnterpriseDisplayActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/company/detail/").putExtra("sh_type", 11);
        super.onCreate(savedInstanceState);
    }
}
