/*
 * The app's main screen: a bottom tab bar switches between the home view and three lazily created
 * fragments. onCreate adds one list fragment for each home section. It also wires the home
 * shortcuts and the area picker, and opens a chat when started with an imUserId extra. Picking an
 * area updates the label and homeArea and posts a MessageEvent on the default EventBus. The
 * bidding and multi-section shortcuts pass homeArea on as the extra global_area. showTab hides the
 * fragment shown before, adds or shows the new one in main_content, and toggles the home view,
 * whose fragments stay in place.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evnetec.activityproject.fra1.activity.BiddingInfoActivity;
import com.evnetec.activityproject.fra1.activity.EliteClubActivity;
import com.evnetec.activityproject.fra1.activity.HomeMulActivity;
import com.evnetec.activityproject.fra1.activity.LocationComActivity;
import com.evnetec.activityproject.fra1.activity.fragment.RecyclerViewSimpleFragment;
import com.evnetec.activityproject.fra3.Home3Fra;
import com.evnetec.activityproject.fra4.Home4Fra;
import com.evnetec.activityproject.fra5.Home5Fra;
import com.evnetec.entity.MessageEvent;
import com.evnetec.http.HttpOKUrl;
import com.hyphenate.chatuidemo.R;

import org.greenrobot.eventbus.EventBus;

import im.ChatActivity;

/**
 * 主页面: 底部标签栏(首页、发布、订阅、我的)
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The home section layout. It is shown when no tab fragment is shown and hidden otherwise,
     * rather than being replaced.
     */
    private View home;
    private TextView area;
    private String homeArea = "";// 首页列表的地区, 全国为 ""
    /**
     * Each tab fragment is created on the first tap and kept for reuse; shown is the one in view,
     * or null while home is in view.
     */
    private Fragment publish, subscribe, me, shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        home = findViewById(R.id.main_home);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_publish).setOnClickListener(this);
        findViewById(R.id.tab_subscribe).setOnClickListener(this);
        findViewById(R.id.tab_me).setOnClickListener(this);
        findViewById(R.id.home_elite).setOnClickListener(this);
        findViewById(R.id.home_bidding).setOnClickListener(this);
        findViewById(R.id.home_mul).setOnClickListener(this);
        area = (TextView) findViewById(R.id.main_area);
        area.setOnClickListener(this);
        // 首页各栏目的最新列表(全国)
        int[] lists = {R.id.home_project, R.id.home_engineering, R.id.home_machine, R.id.home_market, R.id.home_group, R.id.home_job};
        // kinds[i] goes with lists[i], so both arrays must have the same length and order; each
        // list fragment starts with an empty area, the same value homeArea starts with.
        String[] kinds = {HttpOKUrl.IINDEXPROJECT, HttpOKUrl.IINDEXENGINEERING, HttpOKUrl.IINDEXMACHINE, HttpOKUrl.IINDEXMARKET, HttpOKUrl.IINDEXENGINEERINGGROUP, HttpOKUrl.IINDEXJOB};
        for (int i = 0; i < lists.length; i++) {
            getSupportFragmentManager().beginTransaction().add(lists[i], RecyclerViewSimpleFragment.newInstance("", kinds[i])).commit();
        }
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
            case R.id.tab_publish:
                // Creates Home3Fra on the first tap and stores it, so later taps show the same
                // instance with its state kept.
                showTab(publish = publish == null ? new Home3Fra() : publish);
                break;
            case R.id.tab_subscribe:
                showTab(subscribe = subscribe == null ? new Home4Fra() : subscribe);
                break;
            case R.id.tab_me:
                showTab(me = me == null ? new Home5Fra() : me);
                break;
            case R.id.home_elite:
                startActivity(new Intent(this, EliteClubActivity.class));
                break;
            case R.id.home_bidding:
                // Passes the area picked most recently, which is still the empty starting value if
                // none has been picked.
                startActivity(new Intent(this, BiddingInfoActivity.class).putExtra("global_area", homeArea));
                break;
            case R.id.home_mul:
                startActivity(new Intent(this, HomeMulActivity.class).putExtra("global_area", homeArea));
                break;
            case R.id.main_area:// 定位选择地区
                // The current label text goes to the picker as its message extra, so the picker
                // can start from the area now shown.
                startActivityForResult(new Intent(this, LocationComActivity.class).putExtra("message", area.getText().toString()), 1002);
                break;
        }
    }

    /** LocationComActivity(请求 1002, 登录页为 1000) 选定地区(1001): 首页列表按新地区刷新 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, and a picker closed without a result gives null data, which is
        // skipped here.
        if (requestCode == 1002 && resultCode == 1001 && data != null) {
            area.setText(data.getStringExtra("area"));
            MessageEvent event = new MessageEvent();
            // homeArea is updated as well, so later shortcut launches carry the new area along
            // with the posted event.
            event.dizhi = homeArea = data.getStringExtra("area");
            EventBus.getDefault().post(event);
        }
    }

    /** 显示一个标签的页面, null 为首页; 页面建一次后只显示或隐藏 */
    private void showTab(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first tap of any tab shown is null, and nothing needs hiding.
        if (shown != null) {
            transaction.hide(shown);
        }
        if (fragment != null) {
            // A fragment already added here reports the container's id, so it is shown again; a
            // new one reports 0 and is added, which gives each fragment exactly one add.
            transaction = fragment.getId() == R.id.main_content ? transaction.show(fragment) : transaction.add(R.id.main_content, fragment);
        }
        transaction.commit();
        // Home stays under the tab container and is only hidden, so its list fragments keep their
        // data while another tab is open.
        home.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        // Recorded after the commit, so the next call hides this fragment, or nothing if home is
        // now shown.
        shown = fragment;
    }
}
