/*
 * Loads one column's list once, in onCreate. It builds the ListAdapter over an empty list, tags it
 * with columnType and requests listAction with no parameters. On a "100" reply it parses data into
 * Liebiao items and appends them. Subclasses change listAction, columnType and titleText in an
 * instance initializer; these run after this class's field initializers but before onCreate, so
 * the subclass values are the ones used.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.adapter.ListAdapter;
import com.evnetec.entity.Liebiao;
import com.evnetec.http.DataFactory;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告信息列表: 数据取自 column/notice/get/list, 点一行打开其详情
 */
public class NoticeListActivity extends BaseAcitivity {
    /** 列表数据的接口、行的栏目类型(ListAdapter)、标题; 标准规范列表换成它自己的 */
    protected String listAction = "column/notice/get/list";
    protected String columnType = "12";
    protected String titleText = "公告信息";
    private List<Liebiao> list = new ArrayList<Liebiao>();
    private ListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_list);
        ((TextView) findViewById(R.id.textView1)).setText(titleText);
        findViewById(R.id.pro_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ListAdapter(this, list);
        adapter.setColumnType(columnType);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        // A reply other than code "100", a JSON error and a transport failure all leave the list
        // as it was, with nothing shown to the user.
        HttpOK.getInstance(this).requestAsyn(listAction, 0, new HashMap<String, String>(), new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    if (object.getString("code").equals("100")) {
                        list.addAll(DataFactory.jsonToArrayList(object.getString("data"), Liebiao.class));
                        // Items are appended to the same list object that was handed to the
                        // adapter, and notifyDataSetChanged then makes the ListView redraw.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
