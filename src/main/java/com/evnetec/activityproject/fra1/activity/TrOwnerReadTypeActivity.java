/*
 * Shows a grid of eleven icons and opens the matching publish screen when one is tapped. onCreate
 * finds the views and creates the list, then getData fills one map per icon, binds a SimpleAdapter
 * and installs the click handler. The grid position is the only link between an icon and its
 * screen, so the order of icon and the cases in the switch must change together. The header back
 * button simply finishes.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TrOwnerReadTypeActivity extends BaseAcitivity {
    private LinearLayout pro_back;
    private MyGridView ls;
    private List<Map<String, Object>> data_list;
    private SimpleAdapter sim_adapter;
    private BaseEvent be = new BaseEvent();
    private String sessionId = "";
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * The order of icon sets the grid order: index i here is position i in the click switch.
     */
    private int[] icon = {R.drawable.dylb1, R.drawable.dylb2, R.drawable.dylb3, R.drawable.dylb4, R.drawable.dylb5
            , R.drawable.dylb6, R.drawable.dylb7, R.drawable.dylb8, R.drawable.dylb9, R.drawable.dylb10
            , R.drawable.dylb11};


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_tr_owner_read_type);
        // findMyView must run first. It creates data_list and finds ls, and both are passed into
        // getData; without it they would still be null.
        findMyView();
        getData(icon, "image", data_list, sim_adapter, ls);
    }

    /**
     * Adds one map per icon to data_list, keyed by simage, so calling it twice would double the
     * grid. The new adapter is stored only in the parameter, and the grid then reads its cells
     * from data_list.
     */
    public void getData(int[] icon, String simage, List<Map<String, Object>> data_list, SimpleAdapter sim_adapter, MyGridView ls) {
        Map<String, Object> map;
        for (int i = 0; i < icon.length; i++) {
            map = new HashMap<String, Object>();
            map.put(simage, icon[i]);
            data_list.add(map);
        }
        // Only the simage key is read from each map, and its value is the drawable id shown in the
        // item's image view.
        String[] from1 = {simage};
        sim_adapter = new SimpleAdapter(TrOwnerReadTypeActivity.this, data_list, R.layout.grid_hitem, from1, new int[]{R.id.image, R.id.text});
        ls.setAdapter(sim_adapter);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // i is the tapped grid position, 0 to 10 for the eleven icons. For example, 2
                // opens TeamTakeReadPublishActivity. This order is not the type numbering used in
                // TrOwnerReadActivity.toUpdateActivity.
                switch (i) {
                    case 0:
                        intent.setClass(TrOwnerReadTypeActivity.this, EngTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(TrOwnerReadTypeActivity.this, ProTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(TrOwnerReadTypeActivity.this, TeamTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(TrOwnerReadTypeActivity.this, HireTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(TrOwnerReadTypeActivity.this, InhireTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(TrOwnerReadTypeActivity.this, EmpTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent.setClass(TrOwnerReadTypeActivity.this, SaleTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 7:
                        intent.setClass(TrOwnerReadTypeActivity.this, InsaleTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 8:
                        intent.setClass(TrOwnerReadTypeActivity.this, ResTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 9:
                        intent.setClass(TrOwnerReadTypeActivity.this, StandareTakeReadPublishActivity.class);
                        startActivity(intent);
                        break;
                    case 10:
                        intent.setClass(TrOwnerReadTypeActivity.this, MarketTakeReadPublishSelfActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void findMyView() {
        ls = (MyGridView) findViewById(R.id.ls);
        // The list is created here, so getData has to run after this method.
        data_list = new ArrayList<Map<String, Object>>();
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        MyClick clickListener = new MyClick();
        pro_back.setOnClickListener(clickListener);

    }

    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // Finishing returns to the activity below, normally the list screen that opened
                // this one.
                case R.id.pro_back:
                    finish();
                    break;
            }
        }
    }
}
