/*
 * Puts the engineering detail path and sh_type 0 into its own intent before super.onCreate, so the
 * inherited screen can read them.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 工程招募详情(专业分包): WebViewFActivity 打开 /column/engineering/detail/{id}
 */
public class ProjectRecruitDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dataUrl", "/column/engineering/detail/").putExtra("sh_type", 0);
        super.onCreate(savedInstanceState);
    }
}
