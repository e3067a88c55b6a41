/*
 * Stores the standard detail path and sh_type 9 in its own intent before super.onCreate runs,
 * where the parent picks them up.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 参考规范(技术资料)详情: WebViewFActivity 打开 /column/standard/detail/{id}
 */
public class ReferenceNormDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/standard/detail/").putExtra("sh_type", 9);
        super.onCreate(savedInstanceState);
    }
}
