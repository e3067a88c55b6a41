/*
 * flag defaults to 1, and only 2 switches to the resume path with sh_type 7; every other value
 * gives the job path with sh_type 6, set before super.onCreate.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 精英汇详情: flag 1 公司职位(/column/job/employ/detail/{id}), 2 个人简历(/column/job/resume/detail/{id})
 */
public class EliteResumeDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean resume = getIntent().getIntExtra("flag", 1) == 2;
        getIntent().putExtra("dataUrl", resume ? "/column/job/resume/detail/" : "/column/job/employ/detail/").putExtra("sh_type", resume ? 7 : 6);
        super.onCreate(savedInstanceState);
    }
}
