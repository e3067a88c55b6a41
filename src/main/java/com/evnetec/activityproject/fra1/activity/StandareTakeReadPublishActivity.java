/*
 * Lets the user fill in and post a standard subscription (subscribeType 9), or edit one whose id
 * arrives in the launching intent's extras. onCreate reads the session id from shared preferences,
 * binds the views and, if extras exist, fetches the saved record and copies it into the standard_*
 * fields and the form. Each picker (type, state, dates, province, city) writes its choice into
 * those shared fields, loading its list through HttpOK first where needed. Submit checks the
 * required fields, packs them into a MySubscribe, sends it as a JSON form field with the session
 * id, and closes the screen on success.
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
import com.evnetec.entity.StandardTypeBag;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 标准收读发布界面
 */
@SuppressLint("NewApi")
public class StandareTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface {

    private LinearLayout pro_back;//返回
    private CheckBox islong_range;//是否选取起止日期
    private EditText title;//我的标题
    private TextView type,//信息类型
            start_date,//起始日期
            end_date,//结束日期
            state;//信息状态
    /**
     * One dialog serves both date fields; start_date_flag and end_date_flag record which field
     * opened it, and positiveListener writes the picked day only to the flagged field.
     */
    private TimePickerDialog mTimePickerDialog;//控制起始日期和结束日期
    private LinearLayout date_box;//控制起始和结束日期框的显示与隐藏
    private LinearLayout area_select_box,//地区选择框
            area_selected_box;//地区已选择框
    private TextView area_select;//地区选择
    private TextView select_province;//省份选择
    private TextView select_city;//城市选择
    private TextView back;//已选地区返回地区选择
    private LinearLayout submit;//提交发布

    /**
     * Source of the server base URL; the URL strings below are built from it when the activity
     * instance is constructed.
     */
    private BaseEvent be = new BaseEvent();
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Filled in onCreate from shared preferences (empty if nothing is stored) and sent as the
     * cookieSessionId form field with both the load and the save request.
     */
    private String sessionId = "";
    private String selectURL3 = be.getBaseUrl()+"/column/standard/get/typebag";//1信息类型
    private String URLsf = be.getBaseUrl()+"/get/province";//2省份
    private String URLcs = be.getBaseUrl()+"/get/city/";//3城市

    private String URLsave = be.getBaseUrl()+"/me/publish/subscribe/save";//发布保存
    /**
     * The record id is appended directly to this path, e.g. id 12 posts to
     * .../me/publish/subscribe/12.
     */
    private String URLupdate = be.getBaseUrl()+"/me/publish/subscribe/";//根据id获取单个标准

    private String standard_title;/**名称*/
    /**
     * Also used as the index into the three-entry state name arrays, both when a loaded record is
     * shown and when the state picker stores a choice.
     */
    private Integer standard_state; /** 1=订阅中,0=暂停,2=已失效 */
    /**
     * Null until the checkbox changes or a loaded record sets it; submit treats null as long-term
     * and writes 1.
     */
    private Integer standard_islong_range=null;//1=长期,0=有限期
    private String standard_start_date;
    private String standard_end_date;
    private String standard_province;
    private String standard_city;
    private String standard_pro_type;
    /**
     * Id of the chosen information type, set by the type dialog or a loaded record; submit refuses
     * to post while it is null.
     */
    private Integer standard_type_id=null;/**大类型 obj.infoType*/
    private String standard_public_infocol;
    private Integer public_infocol_id=null;

    /**
     * Set only by getData; it stays null for a new form, so the saved object then carries a null
     * id.
     */
    private Integer standard_id=null;/**修改用的id*/
    /**
     * Id of the chosen province as a string; the city picker needs it and treats "0" as nationwide
     * without making a request.
     */
    private String provinceId=null;//用于城市的获取
    /**
     * Set by a click on the matching date field just before the shared picker opens, and cleared
     * when either picker button is pressed.
     */
    private boolean start_date_flag;
    private boolean end_date_flag;

    /**
     * Shared parser for the picker callbacks; the submit case builds its own instance with a date
     * format.
     */
    private Gson gson = new Gson();
    private TextView province;
    private TextView city;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_standare_take_read_publish);

        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");

        findMyView();
        //获取传过来的id
        Intent intent2 = getIntent();
        Bundle bundle = intent2.getExtras();
        // Any extras bundle counts as edit mode; Bundle.getInt returns 0 when "id" is missing, so
        // getData then asks for record 0.
        if(bundle!=null){
            Integer id = bundle.getInt("id");
            // Runs after findMyView, so the response handler finds the views already bound.
            getData(id);
        }
    }
    //初始化控件
    private void findMyView() {
        /**起始日期**/
        mTimePickerDialog = new TimePickerDialog(this);//注意到这里的参数是this（实现了一个接口了的activity)

        pro_back = (LinearLayout) findViewById(R.id.pro_back);//返回
        islong_range = (CheckBox) findViewById(R.id.islong_range);//是否长期
        date_box = (LinearLayout) findViewById(R.id.date_box);
        title = (EditText) findViewById(R.id.title);//标题
        type = (TextView) findViewById(R.id.type);//信息类型
        start_date = (TextView) findViewById(R.id.start_date);//起始日期
        end_date = (TextView) findViewById(R.id.end_date);
        state = (TextView) findViewById(R.id.state);
        area_select_box = (LinearLayout) findViewById(R.id.area_select_box);
        area_selected_box = (LinearLayout) findViewById(R.id.area_selected_box);
        submit = (LinearLayout) findViewById(R.id.submit);//提交保存
        area_select = (TextView) findViewById(R.id.area_select);//地区选择
        select_province = (TextView) findViewById(R.id.select_province);
        select_city = (TextView) findViewById(R.id.select_city);
        back = (TextView) findViewById(R.id.back);
        //添加监听
        MyClick clickListener = new MyClick();
        pro_back.setOnClickListener(clickListener);
        title.setOnClickListener(clickListener);
        type.setOnClickListener(clickListener);
        start_date.setOnClickListener(clickListener);
        end_date.setOnClickListener(clickListener);
        state.setOnClickListener(clickListener);
        area_select.setOnClickListener(clickListener);
        select_province.setOnClickListener(clickListener);
        select_city.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);
        //日期设置是否显示
        islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    date_box.setVisibility(View.GONE);
                    standard_islong_range = 1;
                } else {
                    date_box.setVisibility(View.VISIBLE);
                    standard_islong_range = 0;
                }
            }
        });
    }
    /**
     * Fetches one saved subscription by id and copies it into the form. The response is handled on
     * OkHttp's worker thread, where the fields are assigned; widget updates are posted to the main
     * thread. standard_province, provinceId and the type text are not touched here.
     */
    private void getData(Integer id){
        // The session id travels in the POST body, not in a header.
        RequestBody formBody = new FormBody.Builder().add("cookieSessionId", sessionId).build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URLupdate+id)
                .post(formBody)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            // Failures are ignored, so the form simply stays as it was.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response!=null){
                    // The body can be read only once, so its text is kept in str before parsing.
                    String str = response.body().string();
                    Gson gson = new Gson();
                    MySubscribeModel2 mySubscribeModel2 = gson.fromJson(str,MySubscribeModel2.class);
                    standard_id = mySubscribeModel2.getId();//id
                    standard_title = mySubscribeModel2.getTitle();//标题
                    standard_state = mySubscribeModel2.getRunStatus();//状态
                    standard_type_id = mySubscribeModel2.getInfoType();//大类型
                    // getIsnotValid carries the long-term flag: 1 long-term, 0 limited, the same
                    // values the checkbox listener writes.
                    standard_islong_range = mySubscribeModel2.getIsnotValid();//长期有限
                    standard_start_date = mySubscribeModel2.getStartDate();
                    standard_end_date = mySubscribeModel2.getEndDate();
                    standard_city = mySubscribeModel2.getCity();//城市
                    // Widgets may be touched only on the main thread; the extra Thread just hands
                    // the Runnable to runOnUiThread.
                    new Thread(){
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    title.setText(standard_title);//标题
                                    // Only the limited case (0) fills the date texts; null or any
                                    // value other than 0 and 1 leaves the checkbox and the date
                                    // row as they were.
                                    if(Integer.valueOf(0).equals(standard_islong_range)){
                                        date_box.setVisibility(View.VISIBLE);
                                        islong_range.setChecked(false);
                                        start_date.setText(standard_start_date);
                                        end_date.setText(standard_end_date);
                                    }else if(Integer.valueOf(1).equals(standard_islong_range)){
                                        date_box.setVisibility(View.GONE);
                                        islong_range.setChecked(true);
                                    }
                                    //地区
                                    if(standard_city!=null && !standard_city.equals("")){
                                        area_select.setText(standard_city);
                                    }else {
                                        area_select.setText("请选择");
                                    }
                                    String[] state_name={"暂停","订阅中","已失效"};
                                    if(standard_state!=null){
                                        // runStatus is used as an index: 0 shows 暂停, 1 订阅中, 2 已失效,
                                        // the same order as the state picker, so a loaded value
                                        // and a picked one display alike.
                                        state.setText(state_name[standard_state]);
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }
    /**
     * Called by the date picker on confirm. The text is built unpadded as year/month/day, e.g.
     * month 3 and day 5 end in "/3/5"; submit later parses it with yyyy/MM/dd, which accepts the
     * single digits.
     */
    @Override
    public void positiveListener(){
        if(start_date_flag){
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            start_date.setText(year + "/" + month + "/"+ day);
            // The field copies the displayed text, so what is shown and what is saved are the same
            // string.
            standard_start_date = start_date.getText().toString();
            start_date_flag=false;
        }
        if(end_date_flag){
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            end_date.setText(year + "/" + month + "/"+ day);
            standard_end_date=end_date.getText().toString();
            end_date_flag=false;
        }
    }
    @Override
    public void negativeListener(){
        // 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
        start_date_flag=false;
        end_date_flag=false;
    }
    /**
     * Handles every clickable view in the form; the network-backed pickers load their lists
     * asynchronously and open an AlertDialog from the callback.
     */
    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builderlonglist;
            Intent intent = new Intent();
            builderlonglist = new AlertDialog.Builder(StandareTakeReadPublishActivity.this);
            OkHttpClient mOkHttpClient = new OkHttpClient();
            switch (v.getId()) {
                case R.id.pro_back://左上角返回
                    finish();
                    break;
                // Swaps the summary row for the province/city panel; the back case swaps them
                // back.
                case R.id.area_select://地区未选择
                    area_selected_box.setVisibility(View.VISIBLE);
                    area_select_box.setVisibility(View.GONE);
                    break;
                case R.id.back://返回地区未选择
                    area_select_box.setVisibility(View.VISIBLE);
                    area_selected_box.setVisibility(View.GONE);
                    // The summary keeps a chosen city only while the city picker shows a real
                    // choice; otherwise it resets to the prompt and clears standard_city. A kept
                    // city is cut to its first three characters, e.g. 石家庄市 shows 石家庄, while a
                    // two-character name stays whole through Math.min.
                    if(standard_city!="" && !select_city.getText().toString().equals("请选择城市")){
                        area_select.setText(standard_city.substring(0, Math.min(3, standard_city.length())));
                    }else{
                        area_select.setText("请选择");
                        standard_city="";
                    }
                    break;
                // The province list is requested again on every click.
                case R.id.select_province://选择省份
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("","");
                    HttpOK.getInstance(StandareTakeReadPublishActivity.this).requestAsyn("get/province",0, map, new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }
                        @Override
                        public void onReqSuccess(Object result) {
                            if(result!=null){
                                String str =result.toString();
                                Province province = gson.fromJson(str,Province.class);
                                String code = province.getCode();
                                String msg = province.getMsg();
                                List<Province.DataProvince> list = province.getData();
                                // Names go into an array in list order, so the dialog's index also
                                // indexes list to fetch the province id.
                                final String[] str_items = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i] = list.get(i).getName();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        StandareTakeReadPublishActivity.this);
                                builder.setItems(str_items,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        select_province.setText(str_items[which]);
                                        // provinceId is replaced on every pick, so the next city
                                        // request uses the latest province.
                                        provinceId=list.get(which).getId().toString();
                                        // Choosing 全国 (nationwide) finishes area selection at
                                        // once: it shows it in the summary, closes the panel,
                                        // resets the city prompt and clears standard_city. Any
                                        // other province only resets the city prompt; the stored
                                        // standard_city remains until a new city is picked or back
                                        // clears it.
                                        if(str_items[which].equals("全国")){
                                            standard_province=select_province.getText().toString();
                                            area_select.setText(str_items[which]);
                                            area_select_box.setVisibility(View.VISIBLE);
                                            area_selected_box.setVisibility(View.GONE);
                                            //城市
                                            select_city.setText("请选择城市");
                                            standard_city="";
                                        }else{
                                            standard_province=select_province.getText().toString();
                                            select_city.setText("请选择城市");
                                        }
                                    }
                                }).show();
                            }
                        }
                    });
                    break;
                case R.id.select_city://选择城市
                    // Without a province the city list cannot be requested, so only a toast is
                    // shown.
                    if(provinceId=="" || provinceId==null){
                        Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
                    }else{
                        // Id "0" is handled as nationwide: no request is made and the panel closes
                        // with 全国 in the summary.
                        if(provinceId.equals("0")){
                            area_select.setText("全国");
                            select_city.setText("请选择城市");
                            area_select_box.setVisibility(View.VISIBLE);
                            area_selected_box.setVisibility(View.GONE);
                        }else if(!provinceId.equals("0") && provinceId!=""){//如果省份选择不是全国的时候
                            HashMap<String,String> map2 = new HashMap<String, String>();
                            map2.put("","");
                            // The province id is appended to the path, e.g. id 13 requests
                            // get/city/13.
                            HttpOK.getInstance(StandareTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId,0, map2, new ReqCallBack<Object>() {
                                @Override
                                public void onReqFailed(String errorMsg) {

                                }
                                @Override
                                public void onReqSuccess(Object result) {
                                    if(result!=null){
                                        String str =result.toString();
                                        City city = gson.fromJson(str,City.class);
                                        String code = city.getCode();
                                        String msg = city.getMsg();
                                        List<City.DataCity> list = city.getData();
                                        final String[] str_items = new String[list.size()];
                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i] = list.get(i).getName();
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                StandareTakeReadPublishActivity.this);
                                        builder.setItems(str_items,new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The picked name becomes both the city picker text
                                                // and standard_city, which back then shows in the
                                                // summary and submit sends.
                                                select_city.setText(str_items[which]);
                                                //城市
                                                standard_city=select_city.getText().toString();
                                            }
                                        }).show();
                                    }
                                }
                            });
                        }//选择城市结束
                    }//if括号结束
                    break;
                case R.id.start_date://起始日期
                    // The flag tells positiveListener which text to fill once the shared dialog is
                    // confirmed.
                    start_date_flag=true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.end_date:
                    end_date_flag=true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.state://状态
                    // The order must match state_name in getData, because the picked index is
                    // stored directly as standard_state: 0 暂停, 1 订阅中, 2 已失效.
                    final String[] str_items = {"暂停","订阅中","已失效"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(StandareTakeReadPublishActivity.this);
                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int
                                which) {
                            // The click already runs on the main thread; the thread only reposts
                            // the update there.
                            new Thread() {
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            state.setText(str_items[which]);
                                            standard_state=which;
                                        }
                                    });
                                }
                            }.start();

                        }
                    }).show();
                    break;
                case R.id.submit://保存提交
                    // Nothing is sent unless title, type and state are set and, for a limited
                    // period, both dates exist; otherwise a toast asks for the required fields.
                    MySubscribe obj= new MySubscribe();
                    standard_title = title.getText().toString();
                    if (!standard_title.equals("") && standard_type_id!=null && standard_state!=null
                            && (standard_islong_range == null || standard_islong_range != 0 || standard_start_date != null && standard_end_date != null)){
                        obj.setId(standard_id);//id
                        obj.setTitle(standard_title);//标题
                        obj.setRunStatus(standard_state);//状态
                        obj.setInfoType(standard_type_id);//类型
                        obj.setSubscribeType(9);//9=标准
                        // An untouched checkbox leaves null; it is saved as long-term (1) and the
                        // field keeps 1 afterwards.
                        if(standard_islong_range==null){
                            standard_islong_range=1;
                        }
                        if(standard_islong_range!=null){//日期
                            obj.setIsnotValid(standard_islong_range);//作废参数为是否长期属性
                            // Dates are parsed from the picker's year/month/day text; a parse
                            // failure is only printed, leaving the dates unset on obj while the
                            // post still goes out.
                            if(standard_islong_range==0){//非长期
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                try {
                                    obj.setStartDate(sdf.parse(standard_start_date));
                                    obj.setEndDate(sdf.parse(standard_end_date));
                                }catch(ParseException e){
                                    e.printStackTrace();
                                }
                            }else {//长期
                                obj.setStartDate(null);
                                obj.setEndDate(null);
                            }
                        }
                        // Province and city are sent only when non-null; a city cleared by the
                        // nationwide choice is sent as an empty string.
                        if(standard_province!=null){//省份
                            obj.setProvince(standard_province);
                        }
                        if(standard_city!=null){//城市
                            obj.setCity(standard_city);
                        }
                        // This Gson writes the parsed Date fields in the pattern given here, with
                        // no time zone part, instead of Gson's default date text.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
                        String str = gson.toJson(obj);
                        // The whole object travels as one form field named json, next to the
                        // session id.
                        RequestBody requestbody = new FormBody.Builder().add("json",str).add("cookieSessionId",sessionId).build();
                        Request requestsave = new Request.Builder().url(URLsave).post(requestbody).build();
                        mOkHttpClient.newCall(requestsave).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("aaa", "保存请求数据失败");
                            }
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response!=null){
                                    String str = response.body().string();
                                    // Parsed with the dated Gson built in this case; success 1
                                    // closes the screen, any other value keeps the form open for
                                    // another try.
                                    ResultModel rm = gson.fromJson(str,ResultModel.class);
                                    if(rm.getSuccess()==1){
                                        // Closing first still lets the toast appear, since it is
                                        // built with the application context rather than this
                                        // activity.
                                        finish();
                                        // The callback runs on an OkHttp worker thread, which has
                                        // no Looper; Toast needs one on its calling thread, so it
                                        // is shown on the main thread.
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                        } });
                                    }else{
                                        runOnUiThread(new Runnable() { @Override public void run() {
                                        Toast.makeText(getApplicationContext(), "发布异常请重新尝试", Toast.LENGTH_SHORT).show();
                                        } });
                                    }
                                } else {
                                    Log.e("aaa", "应答为空");
                                }
                            }
                        });//保存结束
                    }else{
                        Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.type://点击信息分类
                    HashMap<String,String> maptv2 = new HashMap<String, String>();
                    // The type list is requested again on every click.
                    HttpOK.getInstance(getApplicationContext()).requestAsyn("column/standard/get/typebag",1, maptv2, new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }
                        @Override
                        public void onReqSuccess(Object result) {
                            String str =result.toString();
                            StandardTypeBag stb = gson.fromJson(str,StandardTypeBag.class);
                            String code = stb.getCode();
                            String msg = stb.getMsg();
                            // Only code 100 opens the dialog; any other code ends without
                            // feedback.
                            if(code.equals("100")){
                                List<StandardTypeBag.StandardTypeBagData> list = stb.getStandardTypeBagData();
                                final String[] str_items = new String[list.size()];
                                // Ids are kept in a parallel array so the picked index maps
                                // straight to its id, e.g. picking the second entry stores
                                // list.get(1).getId() in standard_type_id.
                                final int[] str_itemids = new int[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i] = list.get(i).getName();
                                    str_itemids[i] = list.get(i).getId();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        StandareTakeReadPublishActivity.this);
                                builder.setItems(str_items,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        type.setText(str_items[which]);
                                        standard_type_id=str_itemids[which];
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
