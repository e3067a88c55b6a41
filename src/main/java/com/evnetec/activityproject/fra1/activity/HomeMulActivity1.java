/*
 * Pages through sixteen columns in a ViewPager, one NewsFragment per page, numbered 1 to 16
 * through its id argument. Each fragment reports its column through SSEARSHIV, which stores the
 * column number and code and sets the title only for the page now shown. The add button then
 * publishes into that column through H5PublicActivity after a login check. The search button opens
 * MulListActivity for the stored column and the area passed in.
 */
package com.evnetec.activityproject.fra1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.view.tebview1.fragment.NewsFragment;

/**
 * 常用软件分栏浏览: 每个栏目一页(NewsFragment, 栏目 1-16), 左右滑动换栏。
 * 栏目显示时由 NewsFragment 调 SSEARSHIV 设标题、发布的栏目和搜索按钮
 */
public class HomeMulActivity1 extends BaseAcitivity implements View.OnClickListener {
    private ViewPager vp_news;
    private TextView textView1;
    private ImageView ssearsh_iv;
    private int MulFlag;
    /**
     * zh_code and MulFlag keep their start values, empty and 0, until SSEARSHIV accepts a call, so
     * pressing add or search before then sends those values.
     */
    private String zh_code = "";
    private String getArea = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_mul1);
        // getStringExtra returns null when global_area is absent, which replaces the empty
        // default.
        getArea = getIntent().getStringExtra("global_area");
        textView1 = (TextView) findViewById(R.id.textView1);
        ssearsh_iv = (ImageView) findViewById(R.id.ssearsh_iv);
        findViewById(R.id.pro_back).setOnClickListener(this);
        findViewById(R.id.add_iv).setOnClickListener(this);
        ssearsh_iv.setOnClickListener(this);
        vp_news = (ViewPager) findViewById(R.id.vp_news);
        vp_news.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 16;
            }

            @Override
            public Fragment getItem(int position) {
                NewsFragment fragment = new NewsFragment();
                Bundle bundle = new Bundle();
                // Page position is zero-based while column ids start at 1: position 0 becomes
                // column 1, and position 15 becomes column 16.
                bundle.putInt("id", position + 1);
                fragment.setArguments(bundle);
                return fragment;
            }
        });
    }

    /**
     * 栏目显示时调用(预先建好的相邻栏目也会调, 只认当前页的栏目)。
     * 标题为栏目名; 政策法规(5)可按地区、日期搜索
     */
    public void SSEARSHIV(int MulFlag, String title, String code) {
        // A ViewPager also builds neighbouring pages ahead of time; while page index 4 (column 5)
        // is showing, a call from the prebuilt column 6 returns here and changes nothing.
        if (MulFlag != vp_news.getCurrentItem() + 1) {
            return;
        }
        this.MulFlag = MulFlag;
        zh_code = code;
        textView1.setText(title);
        ssearsh_iv.setVisibility(MulFlag == 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.add_iv://发布到当前栏目
                if (JsudgementInit.JsudgementLogin(this)) {
                    Intent intent = new Intent(this, H5PublicActivity.class);
                    intent.putExtra("MsgPul", 12);
                    intent.putExtra("zh_title", textView1.getText().toString());
                    intent.putExtra("zh_code", zh_code);
                    startActivity(intent);
                }
                break;
            case R.id.ssearsh_iv://搜索: 打开该栏目的列表页
                startActivity(new Intent(this, MulListActivity.class).putExtra("MulFlag", MulFlag).putExtra("global_area", getArea));
                break;
        }
    }
}
