/*
 * Provides a form screen for creating or editing a subscription record, which is always submitted
 * with subscribe type 8. The user sets a title, a category, a public column, a run status, a
 * long-term flag or a date range, and a province and city. When the screen starts with extras,
 * onCreate calls getData, which loads the record by id and fills the shared fields and the views.
 * All clicks go through the inner MyClick listener, which fetches option lists, shows them in list
 * dialogs, and stores each chosen label in a view and its id in a field. The date pickers share
 * one TimePickerDialog, and two flags tell positiveListener which date to fill; submit then checks
 * the shared fields, builds a MySubscribe, serializes it with Gson and posts it with the session
 * id.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.MySubscribe;
import com.evnetec.entity.MySubscribeModel2;
import com.evnetec.entity.Province;
import com.evnetec.entity.ResultModel;
import com.evnetec.entity.SysType;
import com.evnetec.entity.TeamTypebag;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements the TimePickerDialog callback interface so the single shared date dialog reports
 * confirm and cancel through positiveListener and negativeListener.
 */
@SuppressLint("NewApi")
public class TeamTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface{

    private LinearLayout pro_back, date_box;//返回按钮和时间段布局
    private TextView team_type;//委托类别
    /**
     * Ticked means long-term, with no date range. Its listener mirrors the state into
     * team_islong_range as 1 or 0 and hides or shows date_box.
     */
    private CheckBox islong_range;//ischeck
    private EditText title;//模版名称
    private TextView public_infocol;//公开择
    private TextView start_date,end_date;//开始日期和截止日期
    private TextView state;//运行状态
    /**
     * area_select_box holds the summary label and area_selected_box holds the province and city
     * pickers. Every branch that shows one of them hides the other.
     */
    private LinearLayout area_select_box;//下框布局
    private LinearLayout area_selected_box;//上框布局
    private LinearLayout submit;//发布按钮
    private TextView area_select, select_province, select_city,back;//上下框内容controller
    private TextView province, city;
    private BaseEvent be = new BaseEvent();//baseurl类
    /**
     * Each flag is set just before the shared date dialog opens, so a confirm knows whether to
     * write the start field or the end field.
     */
    private boolean start_date_flag, end_date_flag;//区分开始日期和截止日期选择
    private TimePickerDialog mTimePickerDialog;
    /**
     * Read from shared preferences in onCreate, defaulting to empty. It is sent as the
     * cookieSessionId form field on both load and save.
     */
    private String sessionId = "";//会话ID
    //---------------------------------------------------共享参数
    private SharedPreferencesHelper mSharePreferenceUtil;

    /**
     * Field initializers run in textual order, so be must stay declared above these URLs; moving
     * it below would leave be null while these strings are built.
     */
    private String selectURL3 = be.getBaseUrl() + "/column/team/get/typebag";//磋商类别
    /**
     * team_type_id is appended to this path when the column list is requested, so the columns
     * depend on the chosen category.
     */
    private String selectURL4 = be.getBaseUrl() + "/column/team/get/type/";//公开择

    private String URLsf = be.getBaseUrl() + "/get/province";//省份
    private String URLcs = be.getBaseUrl() + "/get/city/";//城市

    private String URLsave = be.getBaseUrl() + "/me/publish/subscribe/save";//保存
    /**
     * The record id is appended to this URL in getData to load an existing subscription for
     * editing.
     */
    private String URLupdate = be.getBaseUrl() + "/me/publish/subscribe/";//数据回调+更新地址

    /**
     * These mirror the form between the network callbacks, the dialogs and submit. A null value
     * means nothing has been loaded or chosen yet.
     */
    private String team_pro_type, team_public_infocol, team_start_date, team_end_date, team_city, team_province,team_title;
    /**
     * team_state is an index into the three status labels (0 to 2). A null team_islong_range is
     * treated as long-term at submit.
     */
    private Integer team_islong_range = null, team_type_id = null, public_infocol_id = null, team_state, team_id = null;
    /**
     * Stays null until a province is picked. The string "0" is handled locally by select_city
     * without a network request.
     */
    private String provinceId = null;

    /**
     * Shared by the province, city and category callbacks. Submit builds its own Gson with a date
     * format instead.
     */
    private Gson gson = new Gson();

    //友盟统计
    @Override
    public void onResume() {
        // Paired with the call in onPause so the analytics agent can time each visit to this
        // screen.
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
        super.setContentView(R.layout.activity_team_take_read_publish);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // The session id is read before getData runs, because the load request sends it.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");


        // Views must be bound before getData starts, because its callback writes straight into
        // them.
        findMyView();

        Intent intent2 = this.getIntent();
        Bundle bundle = intent2.getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras without an "id" key still
            // lead to a request for id 0.
            Integer id = bundle.getInt("id");
            getData(id);
        }
    }

    /**
     * Binds every view and attaches one shared MyClick instance, which dispatches on the view id.
     * It also creates the date dialog with this activity as the receiver of its callbacks.
     */
    private void findMyView() {
        //---对话框
        mTimePickerDialog = new TimePickerDialog(this);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        islong_range = (CheckBox) findViewById(R.id.islong_range);
        date_box = (LinearLayout) findViewById(R.id.date_box);
        title = (EditText) findViewById(R.id.title);
        team_type = (TextView) findViewById(R.id.team_type);
        public_infocol = (TextView) findViewById(R.id.public_infocol);
        start_date = (TextView) findViewById(R.id.start_date);
        end_date = (TextView) findViewById(R.id.end_date);
        state = (TextView) findViewById(R.id.state);
        area_select_box = (LinearLayout) findViewById(R.id.area_select_box);
        area_selected_box = (LinearLayout) findViewById(R.id.area_selected_box);
        submit = (LinearLayout) findViewById(R.id.submit);
        area_select = (TextView) findViewById(R.id.area_select);
        select_province = (TextView) findViewById(R.id.select_province);
        select_city = (TextView) findViewById(R.id.select_city);
        back = (TextView) findViewById(R.id.back);
        //点击事件
        MyClick ml = new MyClick();
        pro_back.setOnClickListener(ml);
        title.setOnClickListener(ml);
        team_type.setOnClickListener(ml);
        public_infocol.setOnClickListener(ml);
        start_date.setOnClickListener(ml);
        end_date.setOnClickListener(ml);
        state.setOnClickListener(ml);
        area_select.setOnClickListener(ml);
        select_province.setOnClickListener(ml);
        select_city.setOnClickListener(ml);
        back.setOnClickListener(ml);
        submit.setOnClickListener(ml);

        //切换选中
        islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 此处得到选择的结果
                if (isChecked == true) {
                    date_box.setVisibility(View.GONE);
                    team_islong_range = 1;
                } else {
                    date_box.setVisibility(View.VISIBLE);
                    team_islong_range = 0;
                }
            }
        });

    }
    /**
     * Posts the session id to URLupdate plus id and parses the reply as MySubscribeModel2. The
     * fields are copied on the OkHttp worker thread, then the views are filled inside
     * runOnUiThread. onFailure is empty, so a failed load leaves the form blank with no message.
     */
    private void getData(Integer id){
        final RequestBody formBody = new FormBody.Builder()
                .add("cookieSessionId", sessionId)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(URLupdate+id).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    // OkHttp lets the body be read only once, and string() reads the whole reply
                    // into memory.
                    String str = response.body().string();
                    //解析json串
                    Gson gson = new Gson();
                    MySubscribeModel2 msm2 = gson.fromJson(str, MySubscribeModel2.class);
                    // These fields are written before the UI runnable is posted, so the runnable
                    // reads the loaded values.
                    team_id = msm2.getId();
                    team_title = msm2.getTitle();
                    team_pro_type = msm2.getTypebagName();
                    team_public_infocol = msm2.getTypeName();
                    team_state = msm2.getRunStatus();
                    team_type_id = msm2.getInfoType();
                    public_infocol_id = msm2.getPublicInfocol();
                    team_islong_range = msm2.getIsnotValid();
                    team_start_date = msm2.getStartDate();
                    team_end_date = msm2.getEndDate();
                    team_city = msm2.getCity();
                    // The thread only posts the runnable to the main thread; all view changes
                    // happen inside runOnUiThread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    title.setText(team_title);
                                    team_type.setText(team_pro_type);
                                    if (team_public_infocol != null) {
                                        public_infocol.setText(team_public_infocol);
                                    }
                                    // An isnotValid of 0 means the record has a date range, so the
                                    // date box is shown and the checkbox unticked. A value of 1 means long-term, so the
                                    // box is hidden and the checkbox is ticked to match. Any other
                                    // value, or none, leaves both unchanged.
                                    if (Integer.valueOf(0).equals(team_islong_range)) {
                                        date_box.setVisibility(View.VISIBLE);
                                        // setChecked fires the checkbox listener when the state
                                        // changes, which writes the same 0 or 1 back into
                                        // team_islong_range.
                                        islong_range.setChecked(false);
                                        start_date.setText(team_start_date);
                                        end_date.setText(team_end_date);
                                    } else if (Integer.valueOf(1).equals(team_islong_range)) {
                                        date_box.setVisibility(View.GONE);
                                        islong_range.setChecked(true);
                                    }
                                    // A null or empty city shows the "请选择" placeholder label.
                                    if (team_city != null && !team_city.equals("")) {
                                        area_select.setText(team_city);
                                    } else {
                                        area_select.setText("请选择");
                                    }
                                    // Same label order as the status dialog in MyClick, so a
                                    // runStatus of 1 from the server shows the second label,
                                    // "订阅中".
                                    String[] items = {"暂停", "订阅中", "已失效"};
                                    if (team_state != null) {
                                        state.setText(items[team_state]);
                                    }
                                }
                            });
                        }
                    };
                    thread.start();
                }
            }
        });
    }

    /**
     * Builds the text as year, month and day joined by slashes with no zero padding; for example,
     * month 3 and day 7 end in "/3/7". Both flags are checked on their own, and normally only one
     * is set.
     */
    @Override
    public void positiveListener() {
        if (start_date_flag == true) {
            // 获取选择的年 月 日
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            start_date.setText(year + "/" + month + "/" + day);
            // The field is read back from the label so the stored string matches what is shown.
            // Submit later parses this string with "yyyy/MM/dd".
            team_start_date = start_date.getText().toString();
            // The flag is cleared so a later confirm for the other date does not also overwrite
            // this one.
            start_date_flag = false;
        }
        if (end_date_flag == true) {
            // 获取选择的年 月 日
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            end_date.setText(year + "/" + month + "/" + day);
            team_end_date = end_date.getText().toString();
            end_date_flag = false;
        }
    }

    @Override
    public void negativeListener() {
        // 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
        start_date_flag = false;
        end_date_flag = false;
    }

    /**
     * A single instance serves every clickable view. Each click creates its own OkHttpClient,
     * which the network branches use.
     */
    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final Intent intent = new Intent();
            //请求
            OkHttpClient mOkHttpClient = new OkHttpClient();

            switch (v.getId()) {
                //返回按钮
                case R.id.pro_back:
                    TeamTakeReadPublishActivity.this.finish();
                    break;


                //公开择
                case R.id.public_infocol:
                    // A category must be picked first. An id of 0 is refused the same way as null.
                    if (team_type_id == null || team_type_id == 0) {
                        Toast.makeText(getApplicationContext(), "请先选择工程类别", Toast.LENGTH_SHORT).show();
                    } else {
                        // The category id is sent twice, appended to the path and as the typebagId
                        // form field.
                        Request request4 = new Request.Builder().url(selectURL4 + String.valueOf(team_type_id))
                                .post(new FormBody.Builder().add("typebagId", team_type_id.toString()).build()).build();
                        mOkHttpClient.newCall(request4).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("aaa", "请求数据失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response != null) {
                                    String str = response.body().string();
                                    Log.e("aaa", str);
                                    Gson gson = new Gson();
                                    // The reply is parsed as a JSON array of SysType.
                                    // Arrays.asList wraps that array in a fixed-size list.
                                    SysType[] arr = gson.fromJson(str, SysType[].class);
                                    final List<SysType> list4 = Arrays.asList(arr);
                                    if (list4.size() > 0) {
                                        // str_items and str_ids are parallel arrays, so the dialog
                                        // position which selects both the label and its id.
                                        final String[] str_items = new String[list4.size()];
                                        //列表的序号array
                                        final Integer[] str_ids = new Integer[list4.size()];
                                        for (int i = 0; i < list4.size(); i++) {
                                            Log.e("aaa", "list4最终获得数据:" + list4.get(i).getName().toString() + "&&&&");
                                            str_items[i] = list4.get(i).getName().toString();
                                            str_ids[i] = list4.get(i).getId();
                                        }
                                        // This callback runs on an OkHttp worker thread, so the
                                        // dialog is built and shown on the main thread.
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        AlertDialog.Builder builder4 = new AlertDialog.Builder(TeamTakeReadPublishActivity.this);
                                        builder4.setItems(str_items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, final int which) {
                                                // The choice is applied on the main thread through
                                                // runOnUiThread. The extra thread only posts that
                                                // runnable.
                                                Thread thread = new Thread() {
                                                    @Override
                                                    public void run() {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                public_infocol.setText(str_items[which]);
                                                                // public_infocol_id is set only here and in getData,
                                                                // and submit sends it as it stands, including null.
                                                                public_infocol_id = str_ids[which];
                                                                Log.e("aaa", "id4ha" + String.valueOf(public_infocol_id));
                                                            }
                                                        });
                                                    }
                                                };
                                                thread.start();
                                            }
                                        }).show();
                                        } });
                                    } else Log.e("aaa", "list4为0应答为空");
                                } else
                                    Log.e("aaa", "应答为空");
                            }
                        });
                    }
                    break;
                //城市选择框
                case R.id.area_select:
                    // Opens the province and city panel in place of the summary label.
                    area_selected_box.setVisibility(View.VISIBLE);
                    area_select_box.setVisibility(View.GONE);
                    break;
                //城市选择框返回按钮
                case R.id.back:
                    area_select_box.setVisibility(View.VISIBLE);
                    area_selected_box.setVisibility(View.GONE);
                    // Returning from the region panel with a city chosen shows at most the first
                    // three characters of that city. Otherwise the label falls back to the
                    // placeholder and the stored city is cleared.
                    if (team_city != "" && !select_city.getText().toString().equals("请选择城市")) {
                        area_select.setText(team_city.substring(0, Math.min(3, team_city.length())));
                    } else {
                        area_select.setText("请选择");
                        team_city = "";
                    }
                    break;
                //省份选择
                case R.id.select_province:
                    // The map holds a single entry whose key and value are both empty strings, and
                    // it is passed to HttpOK as the request parameters.
                    HashMap<String, String> map =new HashMap<>();
                    map.put("" ,"");
                    HttpOK.getInstance(TeamTakeReadPublishActivity.this).requestAsyn("get/province", 0, map, new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }

                        @Override
                        public void onReqSuccess(Object result) {
                            if (result != null) {
                                String str = result.toString();
                                // The reply string is parsed into Province. Its data list drives
                                // the dialog, so a list index equals the dialog position.
                                Province province = gson.fromJson(str , Province.class);
                                String code = province.getCode();
                                String msg = province.getMsg();
                                final List<Province.DataProvince> list = province.getData();
                                final String[] str_items = new String[list.size()];
                                for(int i=0 ;i<list.size() ;i++){
                                    str_items[i] = list.get(i).getName();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(TeamTakeReadPublishActivity.this);
                                builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        select_province.setText(str_items[which]);
                                        // The chosen province id is kept as a string, and
                                        // select_city appends it to the city path.
                                        provinceId = list.get(which).getId().toString();
                                        // Picking the "全国" entry completes the region at once: it
                                        // sets the summary label, closes the panel, and clears
                                        // team_city, so submit sends an empty city.
                                        if (str_items[which].equals("全国")) {
                                            team_province = select_province.getText().toString();
                                            area_select.setText(str_items[which]);
                                            area_select_box.setVisibility(View.VISIBLE);
                                            area_selected_box.setVisibility(View.GONE);
                                            select_city.setText("请选择城市");
                                            team_city = "";
                                        } else {
                                            // For any other province the city label is reset to
                                            // its placeholder, so a city must be picked again
                                            // through select_city.
                                            team_province = select_province.getText().toString();
                                            select_city.setText("请选择城市");
                                        }
                                    }
                                }).show();
                            }
                        }
                    });
                    break;
                //城市选择
                case R.id.select_city:
                    // A null or empty provinceId means no province was chosen, so a toast asks for
                    // one instead of making a request.
                    if (provinceId == "" || provinceId == null) {
                        Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
                    } else if(provinceId.equals("0")){
                        area_select.setText("全国");
                        select_city.setText("请选择城市");
                        area_select_box.setVisibility(View.VISIBLE);
                        area_selected_box.setVisibility(View.GONE);
                    }else if(!provinceId.equals("0")&&provinceId!=""){
                        HashMap<String, String> map2 =new HashMap<>();
                        map2.put("" ,"");
                        // The city list is fetched for the chosen province by appending provinceId
                        // to the relative path.
                        HttpOK.getInstance(TeamTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId, 0, map2, new ReqCallBack<Object>() {
                            @Override
                            public void onReqFailed(String errorMsg) {

                            }

                            @Override
                            public void onReqSuccess(Object result) {
                                if (result != null) {
                                    String str = result.toString();
                                    City city = gson.fromJson(str , City.class);
                                    String code = city.getCode();
                                    String msg = city.getMsg();
                                    final List<City.DataCity> list = city.getData();
                                    final String[] str_items = new String[list.size()];
                                    for(int i=0 ;i<list.size() ;i++){
                                        str_items[i] = list.get(i).getName();
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(TeamTakeReadPublishActivity.this);
                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,final int which) {
                                            select_city.setText(str_items[which]);
                                            // team_city takes the label text, so the value that is
                                            // shown, and later the first three characters shown by
                                            // back, match the choice.
                                            team_city = select_city.getText().toString();
                                        }
                                    }).show();
                                }
                            }
                        });
                    }
                    break;

                //开始日期选择
                case R.id.start_date:
                    // Marks the start field as the target before the shared dialog opens;
                    // positiveListener clears the flag on confirm and negativeListener clears it
                    // on cancel.
                    start_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                //截止日期选择
                case R.id.end_date:
                    // Same as the start date, but it marks the end field as the target.
                    end_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;

                //运行状态操作
                case R.id.state:
                    // The same labels in the same order as in getData, so the stored index which
                    // round-trips to the same label on a later load.
                    final String[] str_items = new String[]{"暂停", "订阅中", "已失效"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(TeamTakeReadPublishActivity.this);
                    builder.setItems(str_items , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,final int which) {
                            Thread t2 = new Thread() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            state.setText(str_items[which]);
                                            // team_state holds the dialog position 0, 1 or 2, and
                                            // submit sends it as runStatus.
                                            team_state = which;
                                        }
                                    });
                                }
                            };
                            t2.start();
                        }
                    }).show();
                    break;


                //提交数据
                case R.id.submit:
                    // Submit collects the shared fields into a new MySubscribe; team_id stays null
                    // for a new record and holds the loaded id when editing.
                    MySubscribe ms = new MySubscribe();
                    // getText().toString() is read fresh on each submit, so edits after loading
                    // are included.
                    team_title = title.getText().toString();
                    // Requires a non-empty title, a category and a status. The date pair is needed
                    // only when the flag is 0, because && binds tighter than ||. For example, a
                    // flag of 0 with only a start date shows the required-fields toast.
                    if (!team_title.equals("") && team_type_id != null && team_state != null
                            && (team_islong_range == null || team_islong_range != 0 || team_start_date != null && team_end_date != null)) {
                        ms.setId(team_id);
                        ms.setTitle(team_title);
                        ms.setRunStatus(team_state);
                        ms.setInfoType(team_type_id);
                        ms.setPublicInfocol(public_infocol_id);
                        // Every record saved from this screen is tagged with subscribe type 8.
                        ms.setSubscribeType(8);
                        // With no choice made, the record is saved as long-term, with isnotValid 1
                        // and null dates. After this step the null check below is always true.
                        if (team_islong_range == null) {
                            team_islong_range = 1;
                        }
                        if (team_islong_range != null) {
                            ms.setIsnotValid(team_islong_range);
                            if (team_islong_range == 0) {
                                // The pattern matches the slash format written by
                                // positiveListener. A ParseException is only printed: it skips the
                                // remaining setters in the try, and the request is still sent.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                                try {
                                    ms.setStartDate(format.parse(team_start_date));
                                    ms.setEndDate(format.parse(team_end_date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ms.setStartDate(null);
                                ms.setEndDate(null);
                            }
                        }
                        // A null province or city leaves that property unset on ms. An empty
                        // team_city is still sent as an empty string.
                        if (team_province != null) {
                            ms.setProvince(team_province);
                        }
                        if (team_city != null) {
                            ms.setCity(team_city);
                        }

                        // This Gson formats Date fields with the given pattern, so the parsed
                        // start and end dates go out in that form. It is also reused to parse the
                        // save reply.
                        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
                        String str = gson.toJson(ms);
                        // The whole record travels as one form field named "json", sent together
                        // with the session id.
                        Request requestsave = new Request.Builder().url(URLsave)
                                .post(new FormBody.Builder()
                                .add("json", str)
                                .add("cookieSessionId", sessionId)
                                .build()
                                ).build();
                        mOkHttpClient.newCall(requestsave).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("aaa", "保存请求数据失败");
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {

                                if (response != null) {
                                    final String str = response.body().string();
                                    // The reply is expected to carry a numeric success flag in
                                    // ResultModel.
                                    ResultModel rm = gson.fromJson(str, ResultModel.class);
                                    // Only a success value of 1 closes the screen. Both branches
                                    // show their toast on the main thread, as with the column
                                    // dialog above.
                                    if (rm.getSuccess() == 1) {
                                        TeamTakeReadPublishActivity.this.finish();
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                        } });
                                    } else {
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        Toast.makeText(getApplicationContext(), "发布异常请重新尝试", Toast.LENGTH_SHORT).show();
                                        } });
                                    }

                                } else {
                                    Log.e("aaa", "应答为空");
                                }
                            }
                        });

                    } else {
                        Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                //类别选择
                case R.id.team_type:
                    // The category request sends an empty parameter map with a request type
                    // argument of 1, unlike the 0 used for the province and city requests.
                    HashMap<String, String> maptv2 =new HashMap<>();
                    HttpOK.getInstance(getApplicationContext()).requestAsyn("column/team/get/typebag", 1, maptv2, new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }

                        @Override
                        public void onReqSuccess(Object result) {
                            String str = result.toString();
                            TeamTypebag ttb = TeamTakeReadPublishActivity.this.gson.fromJson(str, TeamTypebag.class);
                            String code = ttb.getCode();
                            String msg = ttb.getMsg();
                            // Only code "100" opens the dialog. Any other code does nothing and
                            // shows no message.
                            if (code.equals("100")) {
                                final List<TeamTypebag.TeamTypebagData> list3 = ttb.getTeamTypebagData();
                                final String[] str_items = new String[list3.size()];
                                // An int array parallel to str_items, so the position which maps a
                                // picked label to its category id.
                                final int[] str_itemids = new int[list3.size()];
                                for (int i = 0; i < list3.size(); i++) {
                                    str_items[i] = list3.get(i).getName();
                                    str_itemids[i] = list3.get(i).getId();
                                }
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(TeamTakeReadPublishActivity.this);
                                builder1.setItems(str_items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        team_type.setText(str_items[which]);
                                        // The chosen id becomes the precondition that the public
                                        // column branch checks before it requests the columns for
                                        // this category.
                                        team_type_id = str_itemids[which];
                                    }
                                }).show();
                            }
                        }
                    });
                    break;
            }
        }
    }
}
