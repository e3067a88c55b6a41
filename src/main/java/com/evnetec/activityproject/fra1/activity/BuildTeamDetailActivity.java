/*
 * Only flag_fragment 1 selects the employ path; 0, a missing extra or any other value selects the
 * team path, with sh_type 8 either way, set before super.onCreate.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 劳务队伍详情: flag_fragment 0 班组(/column/team/detail/{id}), 1 招募(/column/engineering/employ/detail/{id})
 */
public class BuildTeamDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean employ = getIntent().getIntExtra("flag_fragment", 0) == 1;
        getIntent().putExtra("dataUrl", employ ? "/column/engineering/employ/detail/" : "/column/team/detail/").putExtra("sh_type", 8);
        super.onCreate(savedInstanceState);
    }
}
