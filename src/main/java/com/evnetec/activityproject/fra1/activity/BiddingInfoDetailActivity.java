/*
 * Puts its detail path and sh_type 1 into its own intent before super.onCreate, so the inherited
 * onCreate already finds both extras.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 招投标详情(项目招标): WebViewFActivity 打开 /column/project/detail/{id}
 */
public class BiddingInfoDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/project/detail/").putExtra("sh_type", 1);
        super.onCreate(savedInstanceState);
    }
}
