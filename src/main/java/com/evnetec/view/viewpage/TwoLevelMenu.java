/*
 * Holds one menu cell's name, icon resource id and the Intent started when the cell is tapped; the
 * values are fixed at construction.
 */
package com.evnetec.view.viewpage;

import android.content.Intent;

/**
 * 菜单格子的一项: 名称、图标、点击打开的页面
 */
public class TwoLevelMenu {
    private String name;
    private int imageId;
    /**
     * Started as given by MygridviewAdapter.
     */
    private Intent intent;

    public TwoLevelMenu(String name, int imageId, Intent intent) {
        this.name = name;
        this.imageId = imageId;
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public Intent getIntent() {
        return intent;
    }
}
