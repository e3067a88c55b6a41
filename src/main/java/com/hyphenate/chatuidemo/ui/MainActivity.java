package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evnetec.activityproject.fra4.Home4Fra;
import com.hyphenate.chatuidemo.R;

import im.ChatActivity;

/**
 * 主页面: 底部标签栏(首页、发布、订阅、我的)
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private View home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        home = findViewById(R.id.main_home);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_publish).setOnClickListener(this);
        findViewById(R.id.tab_subscribe).setOnClickListener(this);
        findViewById(R.id.tab_me).setOnClickListener(this);
        // 带 imUserId 启动时打开与该会员的会话(IM)
        if (getIntent().getStringExtra("imUserId") != null) {
            startActivity(new Intent(this, ChatActivity.class).putExtra("imUserId", getIntent().getStringExtra("imUserId")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(null);
                break;
            case R.id.tab_subscribe:
                showTab(new Home4Fra());
                break;
        }
    }

    /** 显示一个标签的页面, null 为首页 */
    private void showTab(Fragment fragment) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (fragment == null) {
            if (shown != null) {
                getSupportFragmentManager().beginTransaction().remove(shown).commit();
            }
            home.setVisibility(View.VISIBLE);
        } else {
            home.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        }
    }
}
