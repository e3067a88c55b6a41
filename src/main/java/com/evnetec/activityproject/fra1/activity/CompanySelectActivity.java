/*
 * Lists the companies of one member and offers an add button that opens H5PublicActivity with
 * MsgPul set to 11. onCreate reads the session id from shared preferences and memberId from the
 * intent (0 if absent), then getCompanyDataList posts both, parses the reply with Gson into
 * CompanyList and, on code "100", sets a new ListCsAdapter on the RecyclerView. onRestart repeats
 * the request, so the list is refetched whenever the user returns to this screen.
 */
package com.evnetec.activityproject.fra1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.adapter.ListCsAdapter;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.CompanyList;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

//公司管理
public class CompanySelectActivity extends BaseAcitivity implements View.OnClickListener {

    private LinearLayout pro_back;
    private RecyclerView recyclerview;
    private SharedPreferencesHelper mSharePreferenceUtil;
    private String sessionId;
    private ListCsAdapter listCsAdapter;
    private Gson gson;
    /**
     * Sent as a string with every list request; defaults to 0 when the intent has no extra.
     */
    private int memberId;
    private ImageView add_iv;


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
    protected void onRestart() {
        super.onRestart();
        // Refetches so companies added or changed on another screen show when returning here.
        getCompanyDataList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyselect);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        gson = new Gson();
        memberId=getIntent().getIntExtra("memberId",0);


        pro_back = (LinearLayout) this.findViewById(R.id.pro_back);
        add_iv= (ImageView) this.findViewById(R.id.add_iv);
        recyclerview= (RecyclerView) this.findViewById(R.id.recyclerview);
        // The RecyclerView needs a layout manager before an adapter set later can show any rows.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        getCompanyDataList();

        pro_back.setOnClickListener(this);
        add_iv.setOnClickListener(this);
    }

    //获取数据
    private void getCompanyDataList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cookieSessionId", sessionId);
        map.put("memberId", memberId + "");
        HttpOK.getInstance(getApplicationContext()).requestAsyn("me/member/setting/company/list", 1, map, new ReqCallBack<Object>() {


            @Override
            public void onReqSuccess(Object result) {
                String str = result.toString();
                CompanyList companyList =gson.fromJson(str,CompanyList.class);
                String code = companyList.getCode();
                companyList.getMsg();
                // Only "100" fills the list; any other code shows a retry toast and keeps the
                // current rows.
                if (code.equals("100")) {
                    List<CompanyList.CompanyListDataBean> companyListDataBean=companyList.getData();
                    // Each successful fetch builds a new adapter and replaces the old one instead
                    // of updating it.
                    listCsAdapter=new ListCsAdapter(companyListDataBean,CompanySelectActivity.this);
                    recyclerview.setAdapter(listCsAdapter);

                } else {
                    Toast.makeText(getApplicationContext(), "获取失败请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.add_iv:
                Intent intent=new Intent(this, H5PublicActivity.class);
                intent.putExtra("MsgPul", 11);
                startActivity(intent);
                break;
        }

    }
}
