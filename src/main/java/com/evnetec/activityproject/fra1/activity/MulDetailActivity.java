/*
 * Sets the general detail path and sh_type -1 before super.onCreate, then overwrites textView1
 * with a fixed title once the inherited onCreate has returned.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.huiyoucai.R;

/**
 * 常用软件(综合)详情: WebViewFActivity 打开 /column/general/detail/{id}
 */
public class MulDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/general/detail/").putExtra("sh_type", -1);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.textView1)).setText("常用软件详情");
    }
}
