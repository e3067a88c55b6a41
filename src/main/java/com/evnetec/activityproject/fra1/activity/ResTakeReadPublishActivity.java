/*
 * Activity screen where the user creates or edits one subscription entry and saves it to the
 * server. onCreate reads the session id from shared preferences and wires the views through
 * findMyView; when the intent carries extras, getData loads the existing record into the job_*
 * fields and the form. MyClick handles every tap: it opens the type, status, province, city and
 * date pickers, and its submit branch builds a MySubscribe from the job_* fields and posts it as
 * JSON. The shared TimePickerDialog reports back through positiveListener and negativeListener,
 * and start_date_flag/end_date_flag decide which date field receives the result. OkHttp callbacks
 * run on worker threads, so their view changes go through runOnUiThread.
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

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description：个人中心（发布服务器托读）
 */
@SuppressLint("NewApi")
public class ResTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface {

    private LinearLayout pro_back;//返回
    private CheckBox islong_range;//是否长期
    private LinearLayout date_box;//服务器托读起止时间
    private EditText title;//服务器托读标题
    private TextView job_type;//服务器托读类型
    private TextView start_date;//起始时间
    private TextView end_date;//结束时间
    private TextView state;//状态
    private LinearLayout area_select_box;//区域选择
    private LinearLayout area_selected_box;//区域选中
    private LinearLayout submit;//提交
    private TextView area_select;//区域选择
    private TextView select_province;//省份
    private TextView select_city;//城市
    private TextView back;//返回

    /**
     * One picker serves both date fields; the flags set just before it opens decide whether
     * positiveListener writes the start date, the end date or neither.
     */
    private TimePickerDialog mTimePickerDialog;

    /**
     * Form state shared by getData's callback, the picker dialogs and the submit branch; submit
     * reads only these fields, not the views, except for the title.
     */
    private String job_title;//服务器托读标题
    private String job_start_date;//服务器托读开始时间
    private String job_end_date;//服务器托读结束时间
    private Integer job_state;//服务器托读状态
    private String job_province;   //服务器托读省份
    private String job_city;   //服务器托读城市
    private Integer job_type_id;//类别id

    /**
     * Set by the start_date or end_date tap right before the picker is shown, and cleared again by
     * positiveListener or negativeListener.
     */
    private boolean start_date_flag;//开始时间判断
    private boolean end_date_flag;//结束时间判断

    private SharedPreferencesHelper mSharePreferenceUtil;//缓存
    private String job_public_infocol;//栏目
    private String job_pro_type;//职业
    private TextView province;//我的省份
    private TextView city;//城市

    private BaseEvent be=new BaseEvent();

    /**
     * Read once in onCreate and sent as the cookieSessionId form field by both getData and the
     * save request; it is "" when nothing is stored.
     */
    private String sessionId="";
    /**
     * Null until the checkbox changes or a record is loaded; 1 means long-term with the date box
     * hidden, 0 means dated. Submit saves a null as 1.
     */
    private Integer job_islong_range=null;//是否长期
    private Integer public_infocol_id=null;//发布栏目id

    /**
     * Posted to by the job_type branch; the response is a JSON array of SysTypeBag entries.
     */
    private String selectURL3=be.getBaseUrl() + "/column/job/get/typebag";
    private String URLsf=be.getBaseUrl() + "/get/province";  //省份
    private String URLcs=be.getBaseUrl() + "/get/city/";   //根据省份（id）动态加载城市
    /**
     * Target of the submit branch, which posts the form fields json and cookieSessionId.
     */
    private String URLsave=be.getBaseUrl() + "/me/publish/subscribe/save"; //保存送后端

    /**
     * Set only by getData and passed to setId on save, so a new entry is saved with a null id
     * while an edited one carries the loaded record's id.
     */
    private Integer res_id=null;//获取数据返回的id
    /**
     * getData appends the record id to this prefix, for example id 12 gives
     * ".../me/publish/subscribe/12".
     */
    private String URLupdate=be.getBaseUrl() + "/me/publish/subscribe/"; //获取数据返回服务器托读
    /**
     * Holds the chosen province's id as text; the select_city branch treats "0" as the nationwide
     * choice and sends any other value as the path suffix of "get/city/".
     */
    private String provinceId=null;//保存选择省份的ID
    /**
     * Shared by the province and city callbacks; the getData and job_type callbacks create their
     * own instances.
     */
    private Gson gson=new Gson();//实例化gson解析

    /**
     * MobclickAgent.onResume and onPause are called in pairs so the analytics library can time
     * each visit to this screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findMyView, because every findViewById there looks up
        // views in it.
        super.setContentView(R.layout.activity_res_take_read_publish);
        ////////////////////////////////////缓存读取保存的用户信息////////////////////////////////////////////////////////
        mSharePreferenceUtil=new SharedPreferencesHelper(this);
        // Read before getData runs, so the load request already carries the stored session.
        sessionId=mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
        findMyView();

        //获取id进行请求数据并展现
        Intent intent2=getIntent();
        // Without extras the screen opens as a blank new entry. With extras, Bundle.getInt returns
        // 0 for a missing "id" key, so a bundle without it requests the record with id 0.
        Bundle bundle=intent2.getExtras();//取默认bundle
        if(bundle!=null) {
            Integer id = bundle.getInt("id");
            getData(id);
        }
    }

    /**
     * @Title:findMyView
     * @Description: 获取界面控件
     **/
    private void findMyView() {
        // The activity implements TimePickerDialogInterface, so the dialog calls positiveListener
        // or negativeListener on it.
        mTimePickerDialog = new TimePickerDialog(this);

        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        islong_range = (CheckBox) findViewById(R.id.islong_range);
        date_box = (LinearLayout) findViewById(R.id.date_box);
        title = (EditText) findViewById(R.id.title);
        job_type = (TextView) findViewById(R.id.job_type);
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

        //以下为响应事件
        MyClick clickListener = new MyClick();
        pro_back.setOnClickListener(clickListener);
        title.setOnClickListener(clickListener);
        job_type.setOnClickListener(clickListener);
        start_date.setOnClickListener(clickListener);
        end_date.setOnClickListener(clickListener);
        state.setOnClickListener(clickListener);
        area_select.setOnClickListener(clickListener);
        select_province.setOnClickListener(clickListener);
        select_city.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        submit.setOnClickListener(clickListener);

        //复选框监听事件
        islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    date_box.setVisibility(View.GONE);
                    job_islong_range = 1;
                } else {
                    date_box.setVisibility(View.VISIBLE);
                    job_islong_range = 0;
                }
            }
        });
    }

    /**
     * @Title:getData
     * @Description: 请求数据动态展现
     * @param id 订阅id
     * @return void
     **/
    private void getData(Integer id) {
        //此处使用FormBody去向后端传参数
        RequestBody formBody = new FormBody.Builder().add("cookieSessionId",sessionId).build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URLupdate+id)
                .post(formBody)
                .build();

        Call call = mOkHttpClient.newCall(request);
        // Asynchronous; both callbacks run on an OkHttp worker thread. A failed load does nothing,
        // so the form stays empty.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read once with string() and mapped onto MySubscribeModel2. Its
                // values are copied into the job_* fields so that a later submit sends them back
                // unchanged unless the user edits them.
                if (response != null) {
                    String str = response.body().string();
                    Gson gson = new Gson();
                    MySubscribeModel2 mymd2=gson.fromJson(str, MySubscribeModel2.class);
                    res_id=mymd2.getId();
                    job_title=mymd2.getTitle();
                    job_state=mymd2.getRunStatus();
                    job_type_id=mymd2.getInfoType();
                    job_islong_range=mymd2.getIsnotValid();
                    job_start_date=mymd2.getStartDate();
                    job_end_date=mymd2.getEndDate();
                    // The province is not copied, so job_province stays null after a load unless
                    // the user picks one, and submit then skips setProvince.
                    job_city=mymd2.getCity();

                   // The view updates are posted to the main thread through runOnUiThread, because
                   // this callback runs on an OkHttp thread.
                   new Thread(){
                        @Override
                       public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    title.setText(job_title);

                                    // If the loaded record has no isnotValid value,
                                    // job_islong_range is null here and the date box stays as it
                                    // is.
                                    if (Integer.valueOf(0).equals(job_islong_range)) {
                                        date_box.setVisibility(View.VISIBLE);
                                        islong_range.setChecked(false);
                                        start_date.setText(job_start_date);
                                        end_date.setText(job_end_date);
                                    } else if (Integer.valueOf(1).equals(job_islong_range)) {
                                        date_box.setVisibility(View.GONE);
                                        islong_range.setChecked(true);
                                    }
                                    // An empty or missing city shows the "请选择" placeholder in the
                                    // area summary.
                                    if (job_city != null && !job_city .equals("") ) {
                                        area_select.setText(job_city);
                                    } else {
                                        area_select.setText("请选择");
                                    }

                                    // The label order matches the status picker in MyClick, so a
                                    // run status of 1 shows "订阅中" here and index 1 is what that
                                    // picker stores.
                                    String[] state_name = {"暂停", "订阅中", "已失效"};
                                    // The run status is used directly as an index into the three
                                    // labels, so only 0, 1 and 2 are valid; a null status leaves
                                    // the field empty and any other value throws.
                                    if (job_state != null) {
                                        state.setText(state_name[job_state]);
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        });
    }

    // 时间选择器的监听
    @Override
    public void positiveListener() {
        // Both flags are checked independently; a tap sets only one of them, so normally one
        // branch runs. The date text is built without zero padding, for example the day values 5
        // and 3 give "year/5/3".
        if (start_date_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            start_date.setText(year + "/" + month + "/" + day);//开始时间
            // The stored value is the exact text shown, so submit parses the same string the user
            // sees.
            job_start_date = start_date.getText().toString();//保存后的值
            start_date_flag = false;
        }
        if (end_date_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            end_date.setText(year + "/" + month + "/" + day);//结束时间
            job_end_date = end_date.getText().toString();//保存后的值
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
     * @Description: 响应回调事件
     **/
    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap builds a fresh OkHttpClient, used only by the submit and job_type branches.
            Intent itent = new Intent();
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ResTakeReadPublishActivity.this);
            OkHttpClient mOkHttpClient = new OkHttpClient();
            switch (v.getId()) {
                case R.id.pro_back:
                    finish();
                    break;
                case R.id.area_select://区域选择
                    // The area summary and the province/city selection box are shown alternately;
                    // the back branch reverses this swap.
                    area_selected_box.setVisibility(View.VISIBLE);
                    area_select_box.setVisibility(View.GONE);
                    break;
                case R.id.back:  //点击返回_区域
                    area_select_box.setVisibility(View.VISIBLE);
                    area_selected_box.setVisibility(View.GONE);

                    // The summary keeps a city only while select_city shows a real choice. When
                    // the city label is back at "请选择城市", for example after choosing a new
                    // province, the summary resets and job_city is cleared, so no city is saved.
                    if(job_city!=""&&!(select_city.getText().toString()).equals("请选择城市")
                            ){
                        // At most the first three characters of the chosen city go into the
                        // summary field.
                        area_select.setText(job_city.substring(0,Math.min(3,job_city.length())));
                    }else{
                        area_select.setText("请选择");
                        job_city="";
                    }
                    break;
                case R.id.select_province:
                    // Provinces are fetched through the HttpOK helper with the relative path
                    // "get/province" and a single empty parameter, and the result text is parsed
                    // into Province.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("","");
                    HttpOK.getInstance(ResTakeReadPublishActivity.this).requestAsyn("get/province", 0, params, new ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            if(result!=null){
                                String str = result.toString();
                                Province province = gson.fromJson(str, Province.class);
                                province.getCode();
                                province.getMsg();
                                final List<Province.DataProvince> list=province.getData();
                                // The name array is filled in the same order as the list, so the
                                // tapped index also picks the matching list entry and its id.
                                final String[] str_items = new String[list.size()];
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i]= list.get(i).getName();
                                }
                                //展示列表
                                AlertDialog.Builder builder = new AlertDialog.Builder(ResTakeReadPublishActivity.this);
                                builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        select_province.setText(str_items[which]);
                                        provinceId=list.get(which).getId().toString();

                                        //默认全国city为空
                                        if(str_items[which].equals("全国")) { //判断选中的省份
                                            job_province = select_province.getText().toString(); //选中的省份名称传值给job_province
                                            area_select.setText(str_items[which]);
                                            //area_selected_box选择城市取消返回显示area_select_box
                                            area_select_box.setVisibility(View.VISIBLE);
                                            area_selected_box.setVisibility(View.GONE);
                                            select_city.setText("请选择城市");
                                            job_city = "";
                                        }else{
                                            job_province = select_province.getText().toString(); //选中的省份名称传值给job_province
                                            select_city.setText("请选择城市");
                                        }
                                    }
                                }).show();
                            }
                        }
                        @Override
                        public void onReqFailed(String errorMsg) { }
                    });
                    break;
                case R.id.select_city:
                    // No province chosen yet means a toast asking for one; "0" closes the box as
                    // the nationwide choice; any other id loads that province's cities.
                    if(provinceId!="" && provinceId!=null) {
                        if (provinceId.equals("0") ) {
                            area_select.setText("全国");
                            select_city.setText("请选择城市");
                            area_select_box.setVisibility(View.VISIBLE);
                            area_selected_box.setVisibility(View.GONE);
                        }else if(!provinceId.equals("0") && provinceId!="" ) {
                            HashMap<String, String> params2 = new HashMap<String, String>();
                            params2.put("","");
                            // The province id is appended to "get/city/" to fetch that province's
                            // cities, which are parsed into City.
                            HttpOK.getInstance(ResTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId, 0, params2, new ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    if(result!=null){
                                        String str = result.toString();
                                        City city = gson.fromJson(str, City.class);
                                        city.getCode();
                                        city.getMsg();
                                        final List<City.DataCity> list=city.getData();
                                        final String[] str_items = new String[list.size()];
                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i]= list.get(i).getName();
                                        }
                                        //展示列表
                                        AlertDialog.Builder builder = new AlertDialog.Builder(ResTakeReadPublishActivity.this);
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The chosen label is also stored as job_city; the
                                                // area summary is updated only when back is tapped.
                                                select_city.setText(str_items[which]);
                                                job_city= select_city.getText().toString();
                                            }
                                        }).show();
                                    }
                                }
                                @Override
                                public void onReqFailed(String errorMsg) { }
                            });
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.start_date:
                    // The flag must be set before the picker opens, because positiveListener uses
                    // it to decide which field gets the date.
                    start_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.end_date:
                    end_date_flag = true;
                    mTimePickerDialog.showDatePickerDialog();
                    break;
                case R.id.state:
                    // Same label order as getData's state_name, so the tapped index is stored
                    // directly as the run status: 0, 1 or 2.
                    final String[] str_items = new String[3];
                    str_items[0] = "暂停";
                    str_items[1] = "订阅中";
                    str_items[2] = "已失效";
                    AlertDialog.Builder builder3=new AlertDialog.Builder( ResTakeReadPublishActivity.this);
                    builder3.setItems(str_items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label and job_state are updated through runOnUiThread from a
                            // separate thread.
                            new Thread(){
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            state.setText(str_items[which]);
                                            job_state=which;
                                        }
                                    });
                                }
                            }.start();
                        }
                    }).show();
                    break;
                case R.id.submit:
                    final MySubscribe obj= new MySubscribe();
                    // The title is taken from the EditText at submit time, so typed text counts
                    // without any extra confirmation.
                    job_title=title.getText().toString();
                    // The check needs a title, a category and a status, and both dates for a dated
                    // subscription.
                    if(!job_title.equals("") &&  job_type_id!=null && job_state!=null
                            &&(job_islong_range==null||job_islong_range!=0||job_start_date!=null&&job_end_date!=null)){
                        // For example, a dated entry with a start date but no end date fails the
                        // check and shows the toast below, while a new entry whose checkbox was
                        // never touched passes without any dates.
                        obj.setId(res_id);
                        obj.setTitle(job_title);
                        obj.setRunStatus(job_state);
                        obj.setInfoType(job_type_id);
                        // Every save from this screen sends subscribe type 7.
                        obj.setSubscribeType(7);
                        // A null here means the checkbox was never changed and no record was
                        // loaded; the entry is then saved as long-term and any picked dates are
                        // dropped.
                        if(job_islong_range==null){
                            job_islong_range=1;
                        }
                        if(job_islong_range!=null){
                            obj.setIsnotValid(job_islong_range);
                            // For a dated entry both dates are parsed; both were checked above.
                            if(job_islong_range==0){
                                // The pattern matches the "year/month/day" text written by
                                // positiveListener. A ParseException is only printed, which leaves
                                // that date unset, and the save still goes ahead.
                                SimpleDateFormat sdf= new SimpleDateFormat("yyyy/MM/dd");
                                try {
                                    obj.setStartDate(sdf.parse(job_start_date));
                                    obj.setEndDate(sdf.parse(job_end_date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                obj.setStartDate(null);
                                obj.setEndDate(null);
                            }
                        }
                        // The province and city are set only when non-null; after the nationwide
                        // choice the city is sent as an empty string.
                        if(job_province!=null){
                            obj.setProvince(job_province);
                        }
                        if(job_city!=null){
                            obj.setCity(job_city);
                        }
                        // Date fields are written with this pattern when serialising; the JSON
                        // text then goes into the "json" form field together with the session id.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
                        String str = gson.toJson(obj);
                        Request requestsave = new Request.Builder()
                                .url(URLsave)
                                .post(new FormBody.Builder().add("json", str).add("cookieSessionId",sessionId).build())
                                .build();

                        Call call = mOkHttpClient.newCall(requestsave);
                        call.enqueue(new okhttp3.Callback() {
                            @Override  //解析json  用gson解析
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response != null) {
                                    String str = response.body().string();
                                    ResultModel rm = gson.fromJson(str, ResultModel.class);//经过gson解析成实例化对象
                                    // A success value of 1 closes this screen and shows "发布成功";
                                    // any other value keeps the screen open and asks the user to
                                    // try again.
                                    if(rm.getSuccess()==1) {
                                        finish();  //跳转到原页面  不保留
                                        // This callback runs on an OkHttp thread that has no
                                        // Looper, so the Toast is shown on the main thread.
                                        runOnUiThread(new Runnable() { @Override public void run() {  //回到主线程显示Toast
                                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                        } });
                                    }else{
                                        runOnUiThread(new Runnable() { @Override public void run() {  //回到主线程显示Toast
                                        Toast.makeText(getApplicationContext(),"发布异常请重新尝试",Toast.LENGTH_SHORT).show();
                                        } });
                                    }
                                } else {
                                    // A null response or a network failure is only logged, and the
                                    // user sees no message.
                                    Log.e("aaa", "应答为空");
                                }
                            }
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("aaa", "保存请求数据失败");
                            }
                        });
                    }else{
                        Toast.makeText(getApplicationContext(),"请完成*号的必填信息再重新发布！！",Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.job_type:  //服务器托读类型
                    //类型列表 请求  获取后台数据 @POST 传值到后台
                    Request request3 = new Request.Builder()
                            .url(selectURL3)
                            .post(new FormBody.Builder().add("","").build()).build();

                    Call call3 = mOkHttpClient.newCall(request3);
                    call3.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null) {
                                String str = response.body().string();
                                Log.e("aaa", str);//打印json的全部内容
                                Gson gson = new Gson();   //数组
                                SysTypeBag[] cpc = gson.fromJson(str, SysTypeBag[].class);//转成种类数组集合 key为变量名
                                // An empty array leads to the log branch below, and no dialog is
                                // shown.
                                List<SysTypeBag> list2= Arrays.asList(cpc);
                                if (list2.size() > 0) {
                                    // The names and ids are kept in parallel arrays, so the tapped
                                    // index picks both the label and the category id sent on save.
                                    String[] str_items = new String[list2.size()];
                                    Integer[] str_ids = new Integer[list2.size()];
                                    for (int i = 0; i < list2.size(); i++) {
                                        Log.e("aaa", "list2最终获得数据:"+list2.get(i).getName().toString()+"&&&&");//打印list2的取值
                                        str_items[i] = list2.get(i).getName().toString();//得到每条某个元素，声明数组对照id  循环出来所有  给界面展示的
                                        str_ids[i] = list2.get(i).getId();//得到每条某个元素，声明数组对照id 循环出来所有
                                    }
                                    // This is a worker thread, so the dialog is built and shown
                                    // on the main thread.
                                    runOnUiThread(new Runnable() { @Override public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ResTakeReadPublishActivity.this);
                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The handler hops to the UI thread before changing
                                            // job_type.
                                            new Thread(){
                                                @Override
                                                public void run() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The shown label and job_type_id change together,
                                                            // so the category shown on screen is the one that
                                                            // gets saved.
                                                            job_type.setText(str_items[which]);
                                                            job_type_id = str_ids[which];//得到了选中的哪个项
                                                        }
                                                    });
                                                }
                                            }.start();

                                        }
                                    }).show();
                                    } });
                                } else {
                                    Log.e("aaa", "list2为0应答为空");
                                }
                            } else {
                                Log.e("aaa", "应答为空");
                            }
                        }
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("aaa", "请求数据失败");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
