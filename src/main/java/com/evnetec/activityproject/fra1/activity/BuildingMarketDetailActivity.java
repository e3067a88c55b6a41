/*
 * Only flag_fragment 1 selects the insale path; 0, a missing extra or any other value selects the
 * market path, both with sh_type 10, written before super.onCreate.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;

/**
 * 建材市场详情: flag_fragment 0 出售(/column/market/detail/{id}), 1 求购(/column/market/insale/detail/{id})
 */
public class BuildingMarketDetailActivity extends WebViewFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean insale = getIntent().getIntExtra("flag_fragment", 0) == 1;
        getIntent().putExtra("dataUrl", insale ? "/column/market/insale/detail/" : "/column/market/detail/").putExtra("sh_type", 10);
        super.onCreate(savedInstanceState);
    }
}
