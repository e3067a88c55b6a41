/*
 * Writes the job detail path and sh_type 6 into its own intent before super.onCreate, where the
 * inherited screen reads them.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 精英汇招聘职位详情: WebViewFActivity 打开 /column/job/employ/detail/{id}
 */
public class EliteCollectionDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/job/employ/detail/").putExtra("sh_type", 6);
        super.onCreate(savedInstanceState);
    }
}
