/*
 * Starts a Baidu location client and, in parallel, loads an area list from the server into a
 * RecyclerView. The list is shown through LocationComAdapter, which is bound to the shared datas
 * list and refreshed once the "get/arealist" response is parsed. The location listener keeps the
 * reported city, minus its last character, in currentCity and stops the client once a city
 * arrives. onDestroy unregisters the listener and stops the client.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.adapter.LocationComAdapter;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.SysArea;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS定位
 */
@SuppressLint({ "NewApi", "ShowToast" }) public class LocationComActivity extends BaseAcitivity {
    private MyLocationListener mMyLocationListener;
    private String currentCity;
    private LinearLayout pro_back;
    private boolean isNeedFresh;
    private LocationClient mLocationClient;
    private RecyclerView mRecyclerView;
    private LocationComAdapter mLocationComAdapter;
    private BaseEvent baseEvent = new BaseEvent();
    // The adapter is given this list at creation, so results are appended to it in place and then
    // announced with notifyDataSetChanged.
    final List<SysArea> datas = new ArrayList<SysArea>();	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_location_com);
        // The "message" extra is only logged; nothing else in this class reads it.
        String message = getIntent().getStringExtra("message").toString();
        Log.e("aaa", "LocationComActivity得到的message："+message);
        findMyView();
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // Options must be set before mLocationClient.start() below, which is the order onCreate
        // follows.
        InitLocation();
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        super.onDestroy();
    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // "all" asks the SDK for address details along with coordinates, which is what
        // location.getCity() reads.
        option.setAddrType("all");
        option.setProdName("通过GPS定位我当前的位置");
        option.disableCache(true);
        option.setPriority(1);
        mLocationClient.setLocOption(option);
    }
    // Closes the screen, the same as the click listener set on pro_back in findMyView.
    public void proback(View v)
    {
        finish();
    }
    /**
     * 设置相关控件
     */
    private void findMyView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLocationComAdapter = new LocationComAdapter(this,datas);
        mRecyclerView.setAdapter(mLocationComAdapter);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);

        pro_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The request is sent once, from here, during onCreate.
        initData();

    }

    private void initData() {
        
        Gson gson = new Gson();
        // Gson serializes the Java string as the JSON text "\"123\"", quotes included, and that is
        // sent as the "json" parameter.
        String strJson = gson.toJson("123");
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("json", strJson);
         
        HttpOK
        .getInstance(this)
        .requestAsyn(
            "get/arealist", // 请求的服务名称
            1,// 提交的方式POST还是GET
            maps,
            new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) { 
                   Gson gson = new Gson(); 
                   try {
                    JSONObject jsonObjectitem = new JSONObject(result.toString());
                    
                    JSONArray penjianjsonArray = jsonObjectitem.getJSONArray("data");
                    // Maps each element of the "data" array to a SysArea. A missing "data" key
                    // throws a JSONException, which is only printed and leaves the list unchanged.
                    SysArea[] comList = gson.fromJson(penjianjsonArray.toString(),SysArea[].class);
                    
                    List<SysArea> listpeijian = Arrays.asList(comList);
                    // Appends instead of replacing, so the list only grows; it stays correct
                    // because initData runs once per screen.
                    for (int i =0; i<listpeijian.size(); i++) {
                        datas.add(listpeijian.get(i));
                    }
                    mLocationComAdapter.notifyDataSetChanged();
                
                   } catch (JSONException e) {
                    e.printStackTrace();
                   }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                }
            });
    }


    public class MyLocationListener implements BDLocationListener {


        /**
         * Fixes with a null city are logged and ignored, and the client keeps running until a city
         * arrives.
         */
        public void onReceiveLocation(BDLocation location) {
            Log.e("info", "city = " + location.getCity());
            if (location.getCity() != null) {
                // Drops the last character of the city. For example, a five-character name keeps
                // its first four.
                currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                LogUtil.e(currentCity);
                // Stopping here ends updates after the first fix with a city; onDestroy stops the
                // client again as well.
                mLocationClient.stop();
            }
        }

    }

}
