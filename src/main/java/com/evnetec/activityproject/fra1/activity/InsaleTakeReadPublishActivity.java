/*
 * Shows a form for publishing a machine-subscription entry and posts it to the server as JSON.
 * When the starting intent carries extras, onCreate stores the id and getData fetches that record,
 * copies it into the hire_* fields and fills the views on the UI thread. The click listener drives
 * the lookups: machine type first, then public info, which needs a type id; and province first,
 * then city. Each lookup shows a pick list whose choice writes both a label and a hire_* field.
 * The shared date picker writes back through positiveListener according to the flag the last date
 * click set, and submit checks the hire_* fields, builds a MySubscribe and posts it with the
 * session id.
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
import com.evnetec.entity.SysTypeBag;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form activity for one subscription entry; it implements the picker interface so that the shared
 * mTimePickerDialog can call positiveListener or negativeListener when a date is confirmed or
 * cancelled.
 */
@SuppressLint("NewApi")
public class InsaleTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface {

    private LinearLayout pro_back;

    /**
     * Ticking this box hides date_box and sets hire_islong_range to 1, and unticking shows it and
     * sets 0; see the listener at the end of findMyView.
     */
    private CheckBox islong_range;
    private LinearLayout date_box;
    private EditText title;
    private TextView machine_type;
    private TextView public_infocol;
    private TextView start_date;
    private TextView end_date;
    private TextView state;
    private LinearLayout area_select_box;
    private LinearLayout area_selected_box;
    private LinearLayout submit;
    private TextView area_select;
    private TextView select_province;
    private TextView select_city;
    private TextView back;

    /**
     * One picker serves both date fields; start_date_flag and end_date_flag decide which label
     * receives its result.
     */
    private TimePickerDialog mTimePickerDialog;

    //标记日期选择器当前是为开始日期还是结束日期打开的
    private boolean start_date_flag;
    /**
     * Set by the end_date click and cleared again when the picker confirms or cancels.
     */
    private boolean end_date_flag;

    /**
     * Date text, either built as year/month/day in positiveListener or copied from a loaded
     * record; submit parses both with the pattern yyyy/MM/dd.
     */
    private String hire_start_date;
    private String hire_end_date;
    /**
     * Must stay above the URL fields: Java runs field initializers in text order, and the URL
     * strings below call be.getBaseUrl(), which would meet a null be if this line moved after
     * them.
     */
    private BaseEvent be = new BaseEvent();

    private SharedPreferencesHelper mSharePreferenceUtil;//SharedPreference工具类

    private String sessionId = "";//sessionId

    /**
     * selectURL4, URLcs and URLupdate end with a slash so that an id can be appended directly; for
     * example, a type id of 7 turns selectURL4 into the base URL followed by
     * /column/machine/get/type/7.
     */
    private String selectURL3 = be.getBaseUrl() + "/column/machine/get/typebag";//机器种类选择
    private String selectURL4 = be.getBaseUrl() + "/column/machine/get/type/";//公开信息选择
    private String URLsf = be.getBaseUrl() + "/get/province";//省份
    private String URLcs = be.getBaseUrl() + "/get/city/";//城市
    private String URLsave = be.getBaseUrl() + "/me/publish/subscribe/save";//发布请求
    private String URLupdate = be.getBaseUrl() + "/me/publish/subscribe/";//修改

    /**
     * Three states: null until the checkbox is toggled or a record is loaded, 0 for a dated entry
     * and 1 for a long-term one. Submit turns a remaining null into 1.
     */
    private Integer hire_islong_range = null;  //是否长期有效
    private String hire_city;  //城市
    private String hire_province;  //省份
    private String hire_title;  //标题
    private String hire_pro_type;  //工程类别名称
    /**
     * Set from the machine-type list or from a loaded record; the public-info lookup is refused
     * while this is null or 0.
     */
    private Integer hire_type_id = null;  //工程类别ID
    private String hire_public_infocol;  //公开信息
    private Integer public_infocol_id = null;//公开信息ID
    /**
     * An index from 0 to 2 into the same three state labels that getData and the state picker both
     * use.
     */
    private Integer hire_state;  //状态ID
    private TextView province;
    private TextView city;

    /**
     * Null for a new entry; otherwise set from the intent extras and again from the loaded record,
     * then copied into the submitted JSON. With Gson's default settings, a null id is left out of
     * that JSON.
     */
    private Integer hire_id = null;
    /**
     * Province id as text, which the city lookup needs. getData does not fill it, so after a
     * record is loaded, a province has to be picked again before a city can be chosen.
     */
    private String provinceId = null;

    /**
     * Parser shared by the province and city replies; the submit path builds its own Gson with a
     * date format.
     */
    private Gson gson = new Gson();

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the analytics agent; it is paired with the call in onPause.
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
        super.setContentView(R.layout.activity_insale_take_read_publish);
        //初始化sp工具类
        mSharePreferenceUtil = new SharedPreferencesHelper(InsaleTakeReadPublishActivity.this);
        //取值sessionId
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Views are bound before getData runs, because its callback writes into them.
        findMyView();//绑定控件
        //传入id时加载已有数据以便修改
        Intent intent = getIntent();
        // Any non-null extras put the form into edit mode. getInt yields 0 when the "id" key is
        // missing, and that 0 is then loaded and later submitted as the id.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Integer id = bundle.getInt("id");
            hire_id = id;//加载失败时提交仍修改这一条
            getData(id);
        }
    }

    private void findMyView() {//设置id
        // The picker is given this activity, so its confirm and cancel callbacks land in
        // positiveListener and negativeListener below.
        mTimePickerDialog = new TimePickerDialog(this);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        islong_range = (CheckBox) findViewById(R.id.islong_range);
        date_box = (LinearLayout) findViewById(R.id.date_box);
        title = (EditText) findViewById(R.id.title);
        machine_type = (TextView) findViewById(R.id.machine_type);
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
        //初始化监听器对象
        MyClick mc = new MyClick();
        //绑定事件监听器
        pro_back.setOnClickListener(mc);
        // The title view has no case in MyClick's switch, so a click on it goes through the
        // listener without any effect.
        title.setOnClickListener(mc);
        machine_type.setOnClickListener(mc);
        public_infocol.setOnClickListener(mc);
        start_date.setOnClickListener(mc);
        end_date.setOnClickListener(mc);
        state.setOnClickListener(mc);
        area_select.setOnClickListener(mc);
        select_province.setOnClickListener(mc);
        select_city.setOnClickListener(mc);
        back.setOnClickListener(mc);
        submit.setOnClickListener(mc);

        // Keeps hire_islong_range in step with the box. When setChecked in getData changes the
        // box's state, this listener also runs and writes the same 0 or 1 again.
        islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    date_box.setVisibility(View.GONE);
                    hire_islong_range = 1;
                } else {
                    date_box.setVisibility(View.VISIBLE);
                    hire_islong_range = 0;
                }
            }
        });

    }

    /**
     * Loads an existing subscription by id, stores its fields, and fills the form so a later
     * submit updates that record. Nothing is loaded on network failure, and a submit still updates
     * the record (hire_id is set in onCreate).
     */
    private void getData(final Integer id) {//显示需要修改的数据

        // The session id travels as a form field, not as a cookie, and the record id is appended
        // to the path.
        RequestBody formbody2 = new FormBody.Builder()
                .add("cookieSessionId", sessionId)
                .build();
        OkHttpClient mOkHttpClient2 = new OkHttpClient();
        //创建一个Request
        final Request request2 = new Request.Builder()
                .url(URLupdate + id)
                .post(formbody2)
                .build();
        // On failure nothing happens: hire_id keeps the intent's id, and the form stays empty
        // until the user fills it.
        mOkHttpClient2.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    // The whole body is read as one string and mapped to MySubscribeModel2. The
                    // fields are copied one by one so that submit can resend them unchanged;
                    // hire_province and provinceId are not among them.
                    String result = response.body().string();
                    Gson gson = new Gson();
                    MySubscribeModel2 msm2 = gson.fromJson(result, MySubscribeModel2.class);

                    hire_id = msm2.getId();
                    hire_title = msm2.getTitle();
                    hire_pro_type = msm2.getTypebagName();
                    hire_public_infocol = msm2.getTypeName();
                    public_infocol_id = msm2.getPublicInfocol();
                    hire_state = msm2.getRunStatus();
                    hire_type_id = msm2.getInfoType();
                    // getIsnotValid supplies the long-term flag as an integer; the UI step below
                    // maps 0 and 1 onto the checkbox.
                    hire_islong_range = msm2.getIsnotValid();
                    hire_start_date = msm2.getStartDate();
                    hire_end_date = msm2.getEndDate();
                    hire_city = msm2.getCity();

                    // The fields above are written on OkHttp's worker thread, and views may only
                    // be changed on the UI thread, so the view updates are posted there through
                    // runOnUiThread.
                    Thread t = new Thread() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    title.setText(hire_title);
                                    machine_type.setText(hire_pro_type);
                                    if (hire_public_infocol != null) {
                                        public_infocol.setText(hire_public_infocol);
                                    }

                                    // hire_islong_range comes from getIsnotValid(). 0 shows the
                                    // date box, 1 hides it and ticks the checkbox, and any other
                                    // value, or none, leaves the view unchanged.
                                    if (Integer.valueOf(0).equals(hire_islong_range)) {
                                        date_box.setVisibility(View.VISIBLE);
                                        islong_range.setChecked(false);
                                        // Dates are shown and kept as the server's own text.
                                        // Submit parses them with yyyy/MM/dd, so date text in
                                        // another shape fails that parse and is left unset on
                                        // submit.
                                        start_date.setText(hire_start_date);
                                        end_date.setText(hire_end_date);
                                    } else if (Integer.valueOf(1).equals(hire_islong_range)) {
                                        date_box.setVisibility(View.GONE);
                                        islong_range.setChecked(true);
                                    }

                                    // An empty or missing city shows the generic prompt instead of
                                    // a blank summary.
                                    if (hire_city != null && !hire_city.equals("")) {
                                        area_select.setText(hire_city);
                                    } else {
                                        area_select.setText("请选择");
                                    }


                                    // hire_state indexes this array directly, so only 0, 1 or 2
                                    // are valid. An out-of-range run status throws on the UI
                                    // thread; a missing one leaves the field empty.
                                    String str_items[] = {"暂停", "订阅中", "已失效"};
                                    if (hire_state != null) {
                                        state.setText(str_items[hire_state]);
                                    }
                                }
                            });
                        }
                    };
                    t.start();
                }

            }
        });
    }

    @Override
    public void positiveListener() {//时间选择器的设置

        // Each flag is cleared after use, so the next confirmation writes only the field whose
        // click set its flag; if both flags are set, the same date goes into both fields. The
        // parts are joined without zero padding, so a one-digit month or day stays one digit,
        // which the yyyy/MM/dd parse at submit still accepts.
        if (start_date_flag == true) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            start_date.setText(year + "/" + month + "/" + day);
            // The stored text is read back from the label, so the value kept and the value shown
            // always match.
            hire_start_date = start_date.getText().toString();
            start_date_flag = false;
        }

        if (end_date_flag == true) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            end_date.setText(year + "/" + month + "/" + day);
            hire_end_date = end_date.getText().toString();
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
     * A single listener handles every clickable view and branches on the view id. Network replies
     * arrive on OkHttp worker threads, so any UI work they trigger is posted back with
     * runOnUiThread.
     */
    private class MyClick implements View.OnClickListener {//重写onClick方法

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            AlertDialog.Builder db = new AlertDialog.Builder(InsaleTakeReadPublishActivity.this);
            // A new client is made on each click. Requests are queued on it asynchronously, so
            // onClick returns before any reply arrives.
            OkHttpClient mOkHttpClient = new OkHttpClient();

            switch (v.getId()) {
                case R.id.pro_back:
                    InsaleTakeReadPublishActivity.this.finish();
                    break;
                case R.id.machine_type:
                    // The type-bag URL carries no id, and the form body holds a single empty name
                    // and value.
                    RequestBody formbody = new FormBody.Builder()
                            .add("", "")
                            .build();
                    //创建一个Request
                    final Request request3 = new Request.Builder()
                            .url(selectURL3)
                            .post(formbody)
                            .build();
                    mOkHttpClient.newCall(request3).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("aaa", "请求数据失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            if (response != null) {
                                String result = response.body().string();
                                Log.e("aaa", result);
                                Gson gson = new Gson();
                                // The body is parsed as a JSON array, and Arrays.asList wraps it,
                                // so list2 has the length of the reply. An empty array only logs
                                // and shows no dialog.
                                SysTypeBag[] cpcs = gson.fromJson(result, SysTypeBag[].class);
                                List<SysTypeBag> list2 = Arrays.asList(cpcs);
                                if (list2.size() > 0) {
                                    // Names and ids go into parallel arrays, so the dialog's index
                                    // maps back to the id at the same position; for example,
                                    // picking the second entry stores str_ids[1] in hire_type_id.
                                    final String str_items[] = new String[list2.size()];
                                    final Integer str_ids[] = new Integer[list2.size()];
                                    for (int i = 0; i < list2.size(); i++) {
                                        Log.e("aaa", "list2最终获得数据:" + list2.get(i).getName().toString() + "&&&&");
                                        str_items[i] = list2.get(i).getName().toString();
                                        str_ids[i] = list2.get(i).getId();
                                    }
                                    // This callback runs on an OkHttp worker thread, so the
                                    // dialog is built and shown on the UI thread.
                                    runOnUiThread(new Runnable() { @Override public void run() {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(InsaleTakeReadPublishActivity.this);
                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, final int which) {
                                            Thread t = new Thread() {
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // A new machine type leaves public_infocol_id and
                                                            // its label as they were, so the public info has to
                                                            // be picked again if it should follow the new type.
                                                            machine_type.setText(str_items[which]);
                                                            hire_type_id = str_ids[which];
                                                        }
                                                    });
                                                }
                                            };
                                            t.start();
                                        }
                                    }).show();
                                    } });
                                } else Log.e("aaa", "list2为0应答为空");
                            } else Log.e("aaa", "应答为空");
                        }
                    });

                    break;

                case R.id.public_infocol:

                    if (hire_type_id != null && hire_type_id != 0) {//选择了工程类别后才能选择公开信息
                        // The type id is sent twice, as the form field typebagId and in the path.
                        RequestBody formbody2 = new FormBody.Builder()
                                .add("typebagId", hire_type_id.toString())
                                .build();
                        //创建一个Request
                        final Request request4 = new Request.Builder()
                                .url(selectURL4 + String.valueOf(hire_type_id))
                                .post(formbody2)
                                .build();
                        mOkHttpClient.newCall(request4).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("aaa", "请求数据失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response != null) {
                                    String result = response.body().string();
                                    Log.e("aaa", result);
                                    Gson gson = new Gson();
                                    SysType[] cpcs = gson.fromJson(result, SysType[].class);
                                    List<SysType> list4 = Arrays.asList(cpcs);
                                    if (list4.size() > 0) {
                                        // Same parallel-array scheme as the type list: the chosen
                                        // index selects both the label and public_infocol_id.
                                        final String str_items[] = new String[list4.size()];
                                        final Integer str_ids[] = new Integer[list4.size()];
                                        for (int i = 0; i < list4.size(); i++) {
                                            Log.e("aaa", "list4最终获得数据:" + list4.get(i).getName().toString() + "&&&&");
                                            str_items[i] = list4.get(i).getName().toString();
                                            str_ids[i] = list4.get(i).getId();

                                        }


                                        // As for the machine-type dialog, the dialog is shown on
                                        // the UI thread.
                                        runOnUiThread(new Runnable() { @Override public void run() {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(InsaleTakeReadPublishActivity.this);
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, final int which) {
                                                Thread t = new Thread() {
                                                    public void run() {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                public_infocol.setText(str_items[which]);
                                                                public_infocol_id = str_ids[which];
                                                                Log.e("aaa", "id4ha" + String.valueOf(public_infocol_id));

                                                            }
                                                        });
                                                    }
                                                };
                                                t.start();


                                            }
                                        }).show();
                                        } });
                                    } else Log.e("aaa", "list4为0应答为空");
                                } else Log.e("aaa", "应答为空");
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "请先选择工程类别", Toast.LENGTH_SHORT).show();
                    }


                    break;
                case R.id.area_select:
                    // This swaps the summary row for the province and city picker row, and the
                    // back case swaps them back again.
                    area_selected_box.setVisibility(View.VISIBLE);
                    area_select_box.setVisibility(View.GONE);
                    break;
                case R.id.back:
                    area_select_box.setVisibility(View.VISIBLE);
                    area_selected_box.setVisibility(View.GONE);
                    // If select_city still shows its placeholder, no city was chosen, so hire_city
                    // is reset and the summary shows the prompt. Otherwise the summary is
                    // shortened: a five-character city name keeps its first three characters, and
                    // a two-character name is shown whole.
                    if (hire_city == ""||(select_city.getText().toString()).equals("请选择城市")) {
                        area_select.setText("请选择");
                        hire_city = "";
                    } else {
                        // At most the first three characters of the city are shown as the summary.
                        area_select.setText(hire_city.substring(0, Math.min(3, hire_city.length())));
                    }

                    break;
                case R.id.select_province:
                    // The parameter map holds a single empty pair, and the path is resolved by
                    // HttpOK.
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("","");
                    // HttpOK's callback is not wrapped in runOnUiThread here, so building the dialog
                    // relies on onReqSuccess being delivered on the main thread.
                    HttpOK.getInstance(InsaleTakeReadPublishActivity.this).requestAsyn("get/province", 0, map, new ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            if (result != null) {
                                String str=result.toString();
                                Province province=gson.fromJson(str,Province.class);
                                province.getCode();
                                province.getMsg();
                                // The names come from the reply's data list. The dialog index maps
                                // back into this same list for the id, so list and str_items stay
                                // in the same order.
                                List<Province.DataProvince>list= province.getData();
                                final String str_items[] = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i] = list.get(i).getName();
                                }


                                AlertDialog.Builder builder = new AlertDialog.Builder(InsaleTakeReadPublishActivity.this);
                                builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        select_province.setText(str_items[which]);
                                        provinceId = list.get(which).getId().toString();

                                        // Picking the nationwide entry sets the summary at once
                                        // and closes the picker row, since no city applies to it.
                                        // Any other province keeps the row open for a city choice.
                                        if (str_items[which].equals("全国")){
                                            hire_province = select_province.getText().toString();
                                            area_select.setText(str_items[which]);
                                            area_select_box.setVisibility(View.VISIBLE);
                                            area_selected_box.setVisibility(View.GONE);
                                            select_city.setText("请选择城市");
                                            hire_city = "";
                                        }else {
                                            hire_province = select_province.getText().toString();
                                            // Changing the province resets the city label and
                                            // hire_city, so no city of the old province is saved.
                                            select_city.setText("请选择城市");
                                            hire_city = "";
                                        }
                                    }
                                }).show();

                            }
                        }
                        @Override
                        public void onReqFailed(String errorMsg){
                        }
                    });
                    break;
                case R.id.select_city:
                    // Without a province, no city list can be fetched, so only a toast is shown.
                    // An id of "0" is handled as nationwide: no request is made, and the summary
                    // reads 全国.
                    if(provinceId=="" || provinceId==null){
                        Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();

                    }else if(provinceId.equals("0")){
                        area_select.setText("全国");
                        select_city.setText("请选择城市");
                        area_select_box.setVisibility(View.VISIBLE);
                        area_selected_box.setVisibility(View.GONE);
                    }
                    else if (!provinceId.equals("0") && provinceId!="") {
                        Map<String,String> map2 = new HashMap<String,String>();
                        map2.put("","");
                        // The province id is appended to the path, and the city names are read
                        // from the reply's data list in the same way as the provinces.
                        HttpOK.getInstance(InsaleTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId, 0, map2, new ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                if (result != null) {
                                    String str=result.toString();
                                    City city=gson.fromJson(str,City.class);
                                    city.getCode();
                                    city.getMsg();
                                    List<City.DataCity>list= city.getData();
                                    final String str_items[] = new String[list.size()];
                                    for (int i = 0; i < list.size(); i++) {
                                        str_items[i] = list.get(i).getName();
                                    }

                                    AlertDialog.Builder builder = new AlertDialog.Builder(InsaleTakeReadPublishActivity.this);
                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, final int which) {
                                            select_city.setText(str_items[which]);
                                            // hire_city follows the chosen label; the back case
                                            // later shortens it for the summary.
                                            hire_city = select_city.getText().toString();
                                        }
                                    }).show();

                                }
                            }
                            @Override
                            public void onReqFailed(String errorMsg){
                            }
                        });
                    }
                    break;
                case R.id.start_date:
                    // The flag tells positiveListener which label receives the picked date.
                    start_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.end_date:
                    end_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.state:
                    // The index picked here becomes the submitted hire_state, so these labels must
                    // stay in the same order as the array in getData.
                    final String str_items[] = {"暂停", "订阅中", "已失效"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(InsaleTakeReadPublishActivity.this);
                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            state.setText(str_items[which]);
                                            hire_state = which;
                                        }
                                    });
                                }
                            };
                            t.start();
                        }
                    }).show();
                    break;
                case R.id.submit:
                    MySubscribe msm3 = new MySubscribe();

                    // The title is read from the EditText at submit time, while the other fields
                    // were set by the pickers or by getData. For example, a range of 0 with only a
                    // start date fails the check, while a null range with no dates passes and is
                    // then saved as long-term.
                    hire_title = title.getText().toString();
                    // A title, the machine type and the state are required, and both dates for a
                    // dated subscription.
                    if (hire_title.equals("") || hire_type_id == null || hire_state == null
                            || hire_islong_range != null && hire_islong_range == 0 && (hire_start_date == null || hire_end_date == null)) {
                        Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
                    } else{
                        msm3.setId(hire_id);
                        msm3.setTitle(hire_title);
                        msm3.setRunStatus(hire_state);
                        msm3.setInfoType(hire_type_id);
                        msm3.setPublicInfocol(public_infocol_id);
                        // Every entry posted from this form has subscribe type 5.
                        msm3.setSubscribeType(5);

                        // A range that was never set by the checkbox or a loaded record is saved
                        // as long-term, and its dates are cleared below.
                        if(hire_islong_range==null){
                            hire_islong_range=1;
                        }
                        if (hire_islong_range != null) {
                            msm3.setIsnotValid(hire_islong_range);
                            // With a fixed range, both dates must have been picked (checked
                            // above). If either fails to parse, the exception is caught here, and
                            // the request is still sent with that date left unset.
                            if(hire_islong_range == 0){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                try {
                                    msm3.setStartDate(sdf.parse(hire_start_date));
                                    msm3.setEndDate(sdf.parse(hire_end_date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                msm3.setStartDate(null);
                                msm3.setEndDate(null);
                            }
                        }
                        // Province and city are sent only when they are not null; after a reset,
                        // hire_city is the empty string, and that is sent as is.
                        if(hire_province != null){
                            msm3.setProvince(hire_province);
                        }
                        if(hire_city != null){
                            msm3.setCity(hire_city);
                        }

                        // Date fields in MySubscribe are written in this pattern. The JSON goes
                        // into the "json" form field along with the session id.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
                        String json = gson.toJson(msm3);

                        // New and edited entries use the same save URL; only the id inside the
                        // JSON differs.
                        Request requestsave = new Request.Builder()
                                .url(URLsave)
                                .post(new FormBody.Builder().add("json", json).add("cookieSessionId", sessionId).build())
                                .build();
                        mOkHttpClient.newCall(requestsave).enqueue(new Callback() {
                            // A failed save only logs, and the form stays open with no message
                            // shown.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("aaa", "保存请求数据失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response != null) {
                                    String result = response.body().string();

                                    // A success value of 1 finishes the activity and shows a
                                    // toast; any other value keeps the form open for another try.
                                    ResultModel rm = gson.fromJson(result, ResultModel.class);
                                    if (rm.getSuccess() == 1) {
                                        InsaleTakeReadPublishActivity.this.finish();
                                        // The toast is shown on the UI thread, not on this OkHttp
                                        // worker thread.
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
                    }
                    break;
            }
        }
    }
}
