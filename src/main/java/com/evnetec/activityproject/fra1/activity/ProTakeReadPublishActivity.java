/*
 * Runs a form screen that creates a subscription record or edits an existing one, then posts it to
 * the server as JSON. onCreate reads the stored session id and wires the views in findMyView. If
 * the launching Intent has extras, getData fetches the record and fills the form. The entered
 * values live in the pro_* fields, which are shared by the load callback, the MyClick handler, the
 * date picker callbacks and the checkbox listener. Submit checks the required values, builds a
 * MySubscribe and sends it. The region is picked in two steps: a province choice sets provinceId,
 * which the city list request needs.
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
import com.evnetec.entity.BiddingInfoTypebag;
import com.evnetec.entity.City;
import com.evnetec.entity.MySubscribe;
import com.evnetec.entity.MySubscribeModel2;
import com.evnetec.entity.Province;
import com.evnetec.entity.ResultModel;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * 采读项目的发布
 * */
@SuppressLint("NewApi")
public class ProTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface {

    private LinearLayout pro_back;
    private EditText title;
    private TextView pro_type;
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
    private TextView province;
    private TextView city;

    private TimePickerDialog mTimePickerDialog;
    private LinearLayout date_box;
    /**
     * Used only in onCreate, to read the stored session id.
     */
    private SharedPreferencesHelper mSharePreferenceUtil;
    private BaseEvent be = new BaseEvent();
    /**
     * Empty until onCreate fills it from preferences, with "" as the default when nothing is
     * stored; both the load request and the save request send it as the cookieSessionId form
     * field.
     */
    private String sessionId = "";
    private String selectURL3 = be.getBaseUrl() + "/column/project/get/typebag";
    private String URLsf = be.getBaseUrl() + "/get/province";
    private String URLcs = be.getBaseUrl() + "/get/city/";
    /**
     * Target of the submit POST, which carries the record as a "json" form field.
     */
    private String URLsave = be.getBaseUrl() + "/me/publish/subscribe/save";
    /**
     * getData appends the record id to this path, so id 42 requests ".../me/publish/subscribe/42".
     */
    private String URLupdate = be.getBaseUrl() + "/me/publish/subscribe/";
    private CheckBox islong_range;
    /**
     * 1 means long-term with no date range, and 0 means a start date and end date are required. It
     * stays null until the checkbox changes or a loaded record sets it, and submit treats null as
     * 1.
     */
    private Integer pro_islong_range = null;
    /**
     * Set only by the type picker or by a loaded record; submit refuses to send while it is null.
     */
    private Integer pro_type_id = null;

    private String pro_city;
    /**
     * Filled only by getData, so a new record is sent with a null id.
     */
    private Integer pro_id = null;
    private String pro_title;
    private String pro_pro_type;
    /**
     * Holds the picker output in year/month/day form, or the loaded record's strings; submit
     * parses both dates with the yyyy/MM/dd pattern.
     */
    private String pro_start_date;
    private String pro_end_date;
    private String pro_province;


    /**
     * Index into the three state labels, 0 to 2, set by the state picker or by a loaded record;
     * submit refuses to send while it is null.
     */
    private Integer pro_state;

    /**
     * Null until a province is chosen. select_city needs it, and it treats "0" as the nationwide
     * entry, for which no city list is requested.
     */
    private String provinceId = null;

    /**
     * Reports the page resume to the Umeng analytics agent; it is paired with the onPause call
     * below.
     */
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

    /**
     * Shared by the province, city and type callbacks to parse their list responses.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pro_take_read_publish);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        // Must run before getData, because the load callback writes into the views that are looked
        // up here.
        findMyView();

        Intent intent2 = getIntent();
        Bundle bundle = intent2.getExtras();

        // Any extras at all start an edit load. Bundle.getInt returns 0 when the "id" key is
        // absent, so in that case record 0 is requested.
        if (bundle != null) {
            Integer id = bundle.getInt("id");
            getData(id);
        }

    }

    /**
     * Looks up every view and attaches the listeners. The date picker is built here with this
     * activity, which implements the picker's callback interface that positiveListener and
     * negativeListener come from.
     */
    private void findMyView() {
        mTimePickerDialog = new TimePickerDialog(this);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        islong_range = (CheckBox) findViewById(R.id.islong_range);
        date_box = (LinearLayout) findViewById(R.id.date_box);


        title = (EditText) findViewById(R.id.title);
        pro_type = (TextView) findViewById(R.id.pro_type);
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

        // A single MyClick instance serves every clickable view and dispatches on the view id. The
        // title view has no case there, so its clicks fall through to default.
        MyClick click = new MyClick();
        pro_back.setOnClickListener(click);
        title.setOnClickListener(click);
        pro_type.setOnClickListener(click);
        start_date.setOnClickListener(click);
        end_date.setOnClickListener(click);
        state.setOnClickListener(click);
        area_select.setOnClickListener(click);
        select_province.setOnClickListener(click);
        select_city.setOnClickListener(click);
        back.setOnClickListener(click);
        submit.setOnClickListener(click);

        // 长期有效时隐藏日期范围
        islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener also runs when getData calls setChecked and the checked state
                // actually changes; that path sets pro_islong_range to the value it already holds.
                if (isChecked == true) {
                    date_box.setVisibility(LinearLayout.GONE);
                    pro_islong_range = 1;
                } else {
                    date_box.setVisibility(LinearLayout.VISIBLE);
                    pro_islong_range = 0;
                }
            }
        });
    }


    //修改 则读取已经定义的数据
    private void getData(Integer id) {
        // The form body carries only the session id, and the record id travels in the URL path.
        RequestBody formBody = new FormBody.Builder()
                .add("cookieSessionId", sessionId)
                .build();
        final OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder().url(URLupdate + id).post(formBody).build();
        // enqueue calls back on an OkHttp worker thread, so the callback copies values into fields
        // and touches no views directly.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            // A failed load is ignored, and the form keeps its empty defaults.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response != null) {
                    // The body can be read only once; Gson then maps it onto MySubscribeModel2.
                    String result = response.body().string();
                    Gson gson = new Gson();
                    MySubscribeModel2 pd = gson.fromJson(result, MySubscribeModel2.class);

                    // The loaded values are copied into the shared fields so that an unedited form
                    // sends them back unchanged. pro_province is not loaded, so submit leaves the
                    // province unset unless a province is picked again.
                    pro_id = pd.getId();
                    pro_title = pd.getTitle();
                    pro_pro_type = pd.getTypebagName();
                    pro_state = pd.getRunStatus();
                    pro_type_id = pd.getInfoType();
                    pro_islong_range = pd.getIsnotValid();
                    pro_start_date = pd.getStartDate();
                    pro_end_date = pd.getEndDate();
                    pro_city = pd.getCity();

                    // The thread only posts a Runnable to the main thread, and all view updates
                    // happen inside that Runnable.
                    new Thread() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    //标题
                                    title.setText(pro_title);
                                    //项目类别
                                    pro_type.setText(pro_pro_type);
                                    //时间范围的具体实现
                                    if (Integer.valueOf(0).equals(pro_islong_range)) {//不是
                                        // Only 0 and 1 change the date area. Any other value, null
                                        // included, leaves the checkbox and the date box as they
                                        // were.
                                        date_box.setVisibility(LinearLayout.VISIBLE);
                                        islong_range.setChecked(false);
                                        start_date.setText(pro_start_date);
                                        end_date.setText(pro_end_date);
                                    } else if (Integer.valueOf(1).equals(pro_islong_range)) {//是
                                        date_box.setVisibility(LinearLayout.GONE);
                                        islong_range.setChecked(true);
                                    }

                                    //项目区域
                                    if (pro_city != null && !pro_city.equals("")) {
                                        // Shows the stored city, or the placeholder when there is
                                        // none.
                                        area_select.setText(pro_city);
                                    } else {
                                        area_select.setText("请选择");
                                    }

                                    //项目状态
                                    final String[] state_name = {"暂停", "订阅中", "已失效"};
                                    // pro_state must be 0, 1 or 2 here, or the lookup goes out of
                                    // bounds; a record without a state leaves the field empty.
                                    if (pro_state != null) {
                                        state.setText(state_name[pro_state]);
                                    }

                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }

    // 日期控件的定义

    private boolean start_date_flag;
    /**
     * The start_date and end_date clicks set one of these flags just before opening the picker.
     * positiveListener writes the chosen date into whichever field is flagged and then clears that
     * flag.
     */
    private boolean end_date_flag;

    @Override
    public void positiveListener() {
        // The text is built as year + "/" + month + "/" + day with no zero padding, so a one-digit
        // month stays one digit. SimpleDateFormat still reads that when submit parses it with MM
        // and dd.
        if (start_date_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            start_date.setText(year + "/" + month + "/" + day);
            pro_start_date = start_date.getText().toString();

            start_date_flag = false;
        }
        if (end_date_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            end_date.setText(year + "/" + month + "/" + day);
            pro_end_date = end_date.getText().toString();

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
     * Handles every button on the form. Picker and network callbacks write their results back into
     * the shared pro_* fields, and the submit case reads them.
     */
    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            final Intent intent2 = new Intent();
            AlertDialog.Builder ad = new AlertDialog.Builder(ProTakeReadPublishActivity.this);
            // A new client is built on every click, but only the submit case uses it.
            final OkHttpClient mOkHttpClient = new OkHttpClient();
            switch (v.getId()) {
                case R.id.pro_back:
                    finish();
                    break;

                case R.id.area_select:
                    // Swaps the collapsed region row for the province and city selection panel.
                    area_selected_box.setVisibility(LinearLayout.VISIBLE);
                    area_select_box.setVisibility(LinearLayout.GONE);
                    break;

                case R.id.back:

                    // Collapses the selection panel and writes the chosen region back into the
                    // summary row.
                    area_select_box.setVisibility(LinearLayout.VISIBLE);
                    area_selected_box.setVisibility(LinearLayout.GONE);

                    if (pro_city != "" && !(select_city.getText().toString()).equals("请选择城市")) {
                        // Shows at most the first three characters of the city name.
                        area_select.setText(pro_city.substring(0, Math.min(3, pro_city.length())));
                    } else {
                        // If no city was chosen, because the city label still shows the
                        // placeholder, the summary resets and pro_city is cleared to "".
                        area_select.setText("请选择");
                        pro_city = "";
                    }

                    break;

                case R.id.select_province:
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("", "");
                    // Fetches the province list. Each name becomes a dialog item, and the clicked
                    // index maps back to the same list entry to get its id.
                    HttpOK.getInstance(ProTakeReadPublishActivity.this).requestAsyn("get/province",
                            0, map, new ReqCallBack<Object>() {

                                @Override
                                public void onReqFailed(String errorMsg) {

                                }

                                @Override
                                public void onReqSuccess(Object result) {
                                    if (result != null) {
                                        String info = result.toString();
                                        Province mObject = gson.fromJson(info, Province.class);

                                        String code = mObject.getCode();
                                        String msg = mObject.getMsg();
                                        final List<Province.DataProvince> list = mObject.getData();

                                        final String str_items[] = new String[list.size()];
                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i] = list.get(i).getName();
                                        }

                                        AlertDialog.Builder builder = new AlertDialog.Builder(ProTakeReadPublishActivity.this);
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                select_province.setText(str_items[which]);
                                                provinceId = list.get(which).getId().toString();
                                                // Choosing the nationwide entry completes the region
                                                // at once: the panel closes and the city is cleared.
                                                // For any other province, only the city label is
                                                // reset, and pro_city keeps any earlier city until a
                                                // new one is picked or back clears it.
                                                if (str_items[which].equals("全国")) {
                                                    pro_province = select_province.getText().toString();
                                                    area_select.setText(str_items[which]);
                                                    area_select_box.setVisibility(LinearLayout.VISIBLE);
                                                    area_selected_box.setVisibility(LinearLayout.GONE);
                                                    select_city.setText("请选择城市");
                                                    pro_city = "";
                                                } else {
                                                    pro_province = select_province.getText().toString();
                                                    select_city.setText("请选择城市");
                                                }
                                            }
                                        }).show();
                                    }
                                }
                            });
                    break;

                case R.id.select_city:
                    // A city list can only be requested after a province has set provinceId;
                    // otherwise the toast below asks for a province.
                    if (provinceId != "" && provinceId != null) {
                        // The nationwide id fills the summary and closes the panel without a
                        // network call.
                        if (provinceId.equals("0")) {
                            area_select.setText("全国");
                            select_city.setText("请选择城市");
                            area_select_box.setVisibility(LinearLayout.VISIBLE);
                            area_selected_box.setVisibility(LinearLayout.GONE);
                        } else {
                            if (!provinceId.equals("0") && provinceId != "") {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("", "");
                                // The province id is part of the path, so provinceId "12" requests
                                // "get/city/12".
                                HttpOK.getInstance(ProTakeReadPublishActivity.this).requestAsyn("get/city/" + provinceId,
                                        0, map2, new ReqCallBack<Object>() {
                                            @Override
                                            public void onReqFailed(String errorMsg) {

                                            }

                                            @Override
                                            public void onReqSuccess(Object result) {
                                                if (result != null) {
                                                    String info = result.toString();
                                                    City mObject = gson.fromJson(info, City.class);

                                                    String code = mObject.getCode();
                                                    String msg = mObject.getMsg();
                                                    final List<City.DataCity> list = mObject.getData();

                                                    final String str_items[] = new String[list.size()];
                                                    for (int i = 0; i < list.size(); i++) {
                                                        str_items[i] = (list.get(i).getName());
                                                    }

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(ProTakeReadPublishActivity.this);
                                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            select_city.setText(str_items[which]);
                                                            // Only the city name is stored. The province name
                                                            // was already saved into pro_province when the
                                                            // province was picked.
                                                            pro_city = select_city.getText().toString();

                                                        }
                                                    }).show();
                                                }

                                            }

                                        });
                            }

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.start_date:
                    // The flag is set before the picker opens, so positiveListener knows which
                    // field the confirmed date belongs to.
                    start_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.end_date:
                    end_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.state:
                    // The clicked index becomes pro_state, so the order here must match the label
                    // array getData uses: 0 is 暂停, 1 is 订阅中 and 2 is 已失效.
                    final String[] str_items = {"暂停", "订阅中", "已失效"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProTakeReadPublishActivity.this);
                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            new Thread() {

                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            state.setText(str_items[which]);
                                            pro_state = which;

                                        }
                                    });

                                }
                            }.start();
                        }
                    }).show();
                    break;
                case R.id.submit:
                    //数据处理
                    MySubscribe params = new MySubscribe();
                    //获得数据

                    pro_title = title.getText().toString();

                    // && binds tighter than ||, so the dates are required only when
                    // pro_islong_range is exactly 0. For example, title "x", type 3, state 1 and
                    // range null passes this check, and the range then becomes 1 below.
                    if (pro_title.equals("") || pro_type_id == null || pro_state == null
                            || pro_islong_range != null && pro_islong_range == 0 && (pro_start_date == null || pro_end_date == null)) {
                        Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
                    } else {
                        params.setId(pro_id);
                        params.setTitle(pro_title);
                        params.setRunStatus(pro_state);
                        params.setInfoType(pro_type_id);
                        // Every record sent from this screen uses subscribe type 1.
                        params.setSubscribeType(1);
                        //创建还是修改部分字段赋空值需要手动处理
                        if (pro_islong_range == null) {
                            // A form sent without ever touching the checkbox is saved as
                            // long-term. After this step the null check below always passes.
                            pro_islong_range = 1;
                        }
                        if (pro_islong_range != null) {
                            params.setIsnotValid(pro_islong_range);
                            if (pro_islong_range == 0) {
                                // The pattern matches the text positiveListener writes. If parsing
                                // throws, the stack trace is printed and the save still goes ahead
                                // without that date. A failure on the start date also skips
                                // parsing the end date.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                try {
                                    params.setStartDate(sdf.parse(pro_start_date));
                                    params.setEndDate(sdf.parse(pro_end_date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // For long-term records both dates are set to null explicitly,
                                // including when an edited record had dates before.
                                params.setStartDate(null);
                                params.setEndDate(null);
                            }
                        }
                        // Only null values are skipped here. A city cleared to "" is still sent.
                        if (pro_province != null) {
                            params.setProvince(pro_province);
                        }
                        if (pro_city != null) {
                            params.setCity(pro_city);
                        }

                        // Date fields are serialized with this pattern. A date parsed from
                        // year/month/day has a midnight time part, so it is written with
                        // T00:00:00.000. The response callback below also uses this local Gson
                        // instead of the field.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
                        String pro_params = gson.toJson(params);

                        // The record JSON and the session id are sent as two form fields.
                        Request requestsave = new Request.Builder().url(URLsave).
                                post(new FormBody.Builder().add("json", pro_params)
                                        .add("cookieSessionId", sessionId).build())
                                .build();


                        mOkHttpClient.newCall(requestsave).enqueue(new okhttp3.Callback() {

                            @Override
                            public void onResponse(Call arg0, Response arg1)
                                    throws IOException {
                                if (arg1 != null) {
                                    String jsonObj = arg1.body().string();
                                    ResultModel rm = gson.fromJson(jsonObj, ResultModel.class);
                                    // Only success == 1 closes the screen. Any other value keeps
                                    // the form open, with an error toast.
                                    if (rm.getSuccess() == 1) {
                                        finish();
                                        // The OkHttp callback thread has no Looper, and a Toast
                                        // needs one, so the toast is shown on the main thread.
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                        } });
                                    } else {
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        Toast.makeText(getApplicationContext(), "发布异常请重新尝试", Toast.LENGTH_SHORT).show();
                                        } });
                                    }
                                } else {
                                    // A null response and a transport failure, in onFailure below,
                                    // are only logged; the form stays open, and submit can be
                                    // tapped again.
                                    Log.e("aaa", "应答为空");
                                }
                            }

                            @Override
                            public void onFailure(Call arg0, IOException arg1) {
                                Log.e("aaa", "保存请求数据失败");
                            }
                        });
                    }
                    break;

                case R.id.pro_type:
                    HashMap<String, String> map3 = new HashMap<String, String>();
                    // Fetches the project type list.
                    HttpOK.getInstance(getApplicationContext()).requestAsyn(
                            "column/project/get/typebag", 1, map3, new ReqCallBack<Object>() {

                                @Override
                                public void onReqFailed(String errorMsg) {

                                }

                                @Override
                                public void onReqSuccess(Object result) {
                                    String info = result.toString();

                                    BiddingInfoTypebag mObject = gson.fromJson(info, BiddingInfoTypebag.class);
                                    String code = mObject.getCode();
                                    String msg = mObject.getMsg();

                                    // The picker opens only when the response code is "100". Any
                                    // other code leaves the type unchanged, with no message.
                                    if (code.equals("100")) {
                                        final List<BiddingInfoTypebag.BiddingInfoTypebagData> list = mObject.getBiddingInfoTypebagData();

                                        // The two arrays are filled in the same order, so the
                                        // clicked index gives both the shown name and its id.
                                        final String str_items[] = new String[list.size()];
                                        final int str_itemids[] = new int[list.size()];

                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i] = list.get(i).getName();
                                            str_itemids[i] = list.get(i).getId();
                                        }

                                        AlertDialog.Builder builder = new AlertDialog.Builder(ProTakeReadPublishActivity.this);
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 所选类型信息
                                                pro_type.setText(str_items[which]);
                                                // Submit checks and sends this id; the label text is
                                                // only for display.
                                                pro_type_id = str_itemids[which];
                                            }
                                        }).show();
                                    }
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }
}
