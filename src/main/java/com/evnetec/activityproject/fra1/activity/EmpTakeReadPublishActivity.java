/*
 * Edit form for one subscription, which is saved with subscribe type 6. onCreate reads the session
 * id from shared preferences and, when the launching intent has extras, loads the record so
 * getData can fill the form. MyClick handles every click: it fetches picker lists over HTTP (type
 * bags, types under a bag, provinces, cities), shows each list as a dialog and stores the choice
 * in the job_* fields and ids. Date choices arrive through positiveListener, which uses the
 * start/end flags to know which date it is filling. Submit checks those shared fields, builds a
 * MySubscribe, sends it as JSON with the session id to the save endpoint and closes the screen on
 * success.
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements the TimePickerDialog callback interface, so the date dialog created in findMyView
 * reports OK and cancel back through positiveListener and negativeListener.
 */
@SuppressLint("NewApi")
public class EmpTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface{
	private LinearLayout pro_back,date_box,area_select_box,area_selected_box,submit;
	private EditText title;
	private TextView machine_type,public_infocol,start_date,end_date,state,area_select,select_province,select_city,back,city,province;
	private CheckBox islong_range;
	private BaseEvent be = new BaseEvent();
	private String sessionId = "";
	private String selectURL3 = be.getBaseUrl()+"/column/job/get/typebag";
	/**
	 * The chosen type bag id is appended to this prefix when the type list is requested.
	 */
	private String selectURL4 = be.getBaseUrl()+"/column/job/get/type/";
	private String URLsf = be.getBaseUrl()+"/get/province";
	private String URLcs = be.getBaseUrl()+"/get/city/";
	/**
	 * Submit posts to this endpoint for both new and loaded records; only the id inside the JSON
	 * differs.
	 */
	private String URLsave = be.getBaseUrl()+"/me/publish/subscribe/save";
	/**
	 * getData appends the record id to this prefix and posts the session id to load one record.
	 */
	private String URLupdate = be.getBaseUrl()+"/me/publish/subscribe/";
	private String job_title;
	/**
	 * Index into the three status labels (0, 1 or 2), set by getData or the status dialog; submit
	 * requires it to be non-null.
	 */
	private Integer job_state;
	/**
	 * Null until the checkbox changes or a record loads; 1 means long-term with the date box
	 * hidden, and 0 means dated with both dates required.
	 */
	private Integer  job_islong_range = null;
	/**
	 * job_type_id and public_infocol_id come from the positions picked in the two list dialogs;
	 * emp_id is the record being edited and stays null when there are no extras.
	 */
	private Integer job_type_id = null,public_infocol_id = null,emp_id = null;
	/**
	 * Set just before the date dialog opens, so positiveListener knows which date text view to
	 * fill.
	 */
	private boolean start_date_flag,end_date_flag;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private TimePickerDialog mTimePickerDialog;
	private String job_start_date,job_end_date,job_province,job_city;
	private String job_pro_type,job_public_infocol;
	/**
	 * Null until a province is picked; the value "0" is treated by the city click as the
	 * nationwide choice, so no city list is requested.
	 */
	private String provinceId = null;
	private Gson gson = new Gson();
	@Override
	public void onResume() {//复写Activity的生命周期
		super.onResume();
		MobclickAgent.onResume(this);//友盟数据强求
	}
	@Override
	public void onPause() {//复写activity的生命周期
		super.onPause();
		MobclickAgent.onPause(this);//友盟数据请求
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_emp_take_read_publish);
		mSharePreferenceUtil=new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
		// Must run after setContentView, because it looks up views in that layout, and before
		// getData, whose UI update writes to those views.
		findMyView();
		Intent intent=getIntent();//获取传入的intent
		Bundle bundle=intent.getExtras();//把intent的包裹封进bundle内
		if(bundle != null){//如果bundle内容不为空
			// Bundle.getInt returns 0 when the key is missing, so any extras without an "id" still
			// lead to a load of record 0.
			Integer id = bundle.getInt("id");
			emp_id = id;//加载失败时提交仍修改这一条
			getData(id);
		}
	}
	private void findMyView(){
		mTimePickerDialog = new TimePickerDialog(this);
		pro_back = (LinearLayout)findViewById(R.id.pro_back);
		islong_range = (CheckBox)findViewById(R.id.islong_range);
		date_box = (LinearLayout)findViewById(R.id.date_box);
		title = (EditText)findViewById(R.id.title);//标题
		machine_type = (TextView)findViewById(R.id.machine_type);//工程类别
		public_infocol = (TextView)findViewById(R.id.public_infocol);//类别
		start_date = (TextView)findViewById(R.id.start_date);//开始时间
		end_date = (TextView)findViewById(R.id.end_date);//结束时间
		state = (TextView)findViewById(R.id.state);//当前状态
		area_select_box = (LinearLayout)findViewById(R.id.area_select_box);//首选框
		area_selected_box = (LinearLayout)findViewById(R.id.area_selected_box);//地区选择框
		submit = (LinearLayout)findViewById(R.id.submit);//完成按钮
		area_select = (TextView)findViewById(R.id.area_select);//首选地区框
		select_province = (TextView)findViewById(R.id.select_province);//地区选择框中省级框
		select_city = (TextView)findViewById(R.id.select_city);//地区选择框中城市框
		back = (TextView)findViewById(R.id.back);//地区选择中返回框

		MyClick clickListener = new MyClick();
		pro_back.setOnClickListener(clickListener);//返回按钮
		title.setOnClickListener(clickListener);//标题编辑
		machine_type.setOnClickListener(clickListener);//机械类型选择
		public_infocol.setOnClickListener(clickListener);//资质要求选择
		start_date.setOnClickListener(clickListener);//开始时间
		end_date.setOnClickListener(clickListener);//结束时间
		state.setOnClickListener(clickListener);//订阅状态选择
		area_select.setOnClickListener(clickListener);//地区首选框
		select_province.setOnClickListener(clickListener);//省级选择框
		select_city.setOnClickListener(clickListener);//城市选择框
		back.setOnClickListener(clickListener);//地区选择返回框
		submit.setOnClickListener(clickListener);//完成按钮
		// The listener is the only user-driven place that sets job_islong_range; getData's
		// setChecked also fires it when the checked state actually changes, writing the same value
		// again.
		islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (islong_range.isChecked()) {
					date_box.setVisibility(View.GONE);
					job_islong_range = 1;
				}else{
					date_box.setVisibility(View.VISIBLE);
					job_islong_range = 0;
				}
			}
		});

	}
	/**
	 * Runs only when onCreate found extras; there is no loading indicator, so the form fills in
	 * whenever the response arrives.
	 */
	private void getData(Integer id){//根据传递过来的id值通过okHttp请求数据，并用json解析绑定到页面上去
		RequestBody body = new FormBody.Builder()
				.add("cookieSessionId",sessionId)
				.build();
		OkHttpClient mOkHttpClient = new OkHttpClient();//创建okHttpClient对象
		Request request = new Request.Builder()//创建一个Request
				.url(URLupdate+id)
				.post(body)
				.build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Nothing is done on a failed request, so the form simply stays empty (a submit still
				// updates the record, as emp_id is set in onCreate). A body that
				// fails to parse as MySubscribeModel2 throws here on the callback thread.
				if(response!=null){//当response不为空时
					// body().string() reads the whole body once, and the JSON is then parsed into
					// MySubscribeModel2 on the OkHttp thread.
					String str = response.body().string();//将服务器返回的值转换为string类型
					Gson gson = new Gson();
					MySubscribeModel2 msm = gson.fromJson(str, MySubscribeModel2.class);
					// These fields are assigned on the network thread and read later by the
					// runnable posted to the UI thread, and also by submit.
					emp_id = msm.getId();
					job_title = msm.getTitle();//标题
					job_pro_type = msm.getTypebagName();//机械类型
					job_public_infocol = msm.getTypeName();//设备要求
					public_infocol_id = msm.getPublicInfocol();
					job_state = msm.getRunStatus();//订阅状态
					job_type_id = msm.getInfoType();
					job_islong_range = msm.getIsnotValid();
					job_start_date = msm.getStartDate();
					job_end_date = msm.getEndDate();
					// Only the city is taken from the loaded record; job_province stays null
					// unless the user picks a province, and then submit sends no province.
					job_city = msm.getCity();//区域选择
					// The extra thread only posts the runnable; every view change happens on the
					// UI thread through runOnUiThread.
					new Thread(){
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									title.setText(job_title);//标题
									machine_type.setText(job_pro_type);//机械类型
									if (job_public_infocol != null) {
										public_infocol.setText(job_public_infocol);
									}
									// job_islong_range is an Integer filled from the server; a
									// missing isnotValid value, like any value other than 0 or 1,
									// leaves the date box as it was.
									if (Integer.valueOf(0).equals(job_islong_range)) {
										date_box.setVisibility(View.VISIBLE);
										islong_range.setChecked(false);
										start_date.setText(job_start_date);
										end_date.setText(job_end_date);
									}else if(Integer.valueOf(1).equals(job_islong_range)){
										date_box.setVisibility(View.GONE);
										islong_range.setChecked(true);;
									}
									if (job_city==null||job_city.equals("")) {
										area_select.setText("请选择");
									}else{
										area_select.setText(job_city);//区域选择
									}
									String[] state_name = {"暂停","订阅中","已失效"};
									// job_state indexes the three labels directly, so the server's
									// runStatus must be 0, 1 or 2; any other value throws, and a
									// missing value leaves the field empty. The third label here
									// differs from the one in the state picker.
									if (job_state != null) {
										state.setText(state_name[job_state]);//订阅状态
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
	 * Builds the text as year/month/day without zero padding, for example month 3 and day 7 give
	 * "…/3/7". Submit later reads it back with the yyyy/MM/dd parser.
	 */
	@Override
	public void positiveListener() {
		int year = 0;
		int month = 0;
		int day = 0;
		if (start_date_flag) {
			year = mTimePickerDialog.getYear();
			month = mTimePickerDialog.getMonth();
			day = mTimePickerDialog.getDay();
			start_date.setText(year+"/"+month+"/"+day);
			// The stored string is read back from the text view, so the field and the label always
			// hold the same text.
			job_start_date = start_date.getText().toString();
			// Clearing the flag after use means a later OK fills only the date whose view was
			// clicked next.
			start_date_flag = false;
		}
		if (end_date_flag) {
			year = mTimePickerDialog.getYear();
			month = mTimePickerDialog.getMonth();
			day = mTimePickerDialog.getDay();
			end_date.setText(year+"/"+month+"/"+day);
			job_end_date = end_date.getText().toString();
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
	 * A single listener serves every clickable view and branches on the view id; the title view
	 * has no case, so its clicks fall to default. A new OkHttpClient is created on each click.
	 */
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			OkHttpClient mOkHttpClient = new OkHttpClient();
			switch (v.getId()){
				case R.id.pro_back://点击返回按钮时
					finish();//调用activity结束方法
					break;
				case R.id.machine_type://点击机械类型按钮时
					// Posts a form holding one empty-named, empty field, and expects a JSON array
					// of type bags in return.
					Request request = new Request.Builder()//创建一个Request
							.url(selectURL3)
							.post(new FormBody.Builder()
									.add("", "")
									.build())
							.build();
					mOkHttpClient.newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Call call, IOException e) {
							Log.e("aaa","请求数据失败");
						}
						@Override
						public void onResponse(Call call, Response response) throws IOException {
							if(response!=null){//当response不为空时
								String str = response.body().string();//将服务器返回的值转换为string类型
								Log.e("aaa",str);
								Gson gson = new Gson();
								SysTypeBag[] finds=gson.fromJson(str,SysTypeBag[].class);//将JSON解析为数组
								List<SysTypeBag> list=Arrays.asList(finds);//将数组转变为链表
								if (list.size()>0) {
									// Names and ids are filled into parallel arrays, so the
									// position the dialog reports picks the matching id: choosing
									// the second name stores str_ids[1].
									String[] str_items = new String[list.size()];
									final Integer[] str_ids = new Integer[list.size()];
									for (int i = 0; i < list.size(); i++) {
										Log.e("aaa","list2最终获得数据:"+list.get(i).getName().toString()+"&&&&");
										str_items[i] = list.get(i).getName().toString();
										str_ids[i] = list.get(i).getId();
									}
									// This callback runs on an OkHttp worker thread, so the
									// dialog is built and shown on the UI thread.
									runOnUiThread(new Runnable() { @Override public void run() {
									AlertDialog.Builder adb = new AlertDialog.Builder(EmpTakeReadPublishActivity.this);
									adb.setItems(str_items, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Dialog item callbacks already run on the UI thread;
											// the thread only posts the update back to it.
											new Thread(){
												@Override
												public void run() {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															machine_type.setText(str_items[which]);//机械类型编辑
															// This id is what the public_infocol case needs
															// before it can request its list.
															job_type_id = str_ids[which];
														}
													});
												}
											}.start();
										}
									}).show();
									} });
								}else{
									Log.e("aaa","list2为0应答为空");
								}
							}else{
								Log.e("aaa","应答为空");
							}
						}
					});
					break;
				case R.id.public_infocol://点击资质要求按钮时
					// A type must be chosen first; a null id or an id of 0 shows the prompt
					// instead of sending a request.
					if (job_type_id!=null&&job_type_id!=0) {
						// The type bag id goes both into the URL path and into the typebagId form
						// field.
						Request request4 = new Request.Builder()//创建一个Request
								.url(selectURL4+String.valueOf(job_type_id))
								.post(new FormBody.Builder()
										.add("typebagId", job_type_id.toString())
										.build())
								.build();
						mOkHttpClient.newCall(request4).enqueue(new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								Log.e("aaa","请求数据失败");
							}
							@Override
							public void onResponse(Call call, Response response) throws IOException {
								if(response!=null){//当response不为空时
									String str = response.body().string();//将服务器返回的值转换为string类型
									Log.e("aaa",str);
									Gson gson = new Gson();
									SysType[] finds=gson.fromJson(str,SysType[].class);//将JSON解析为数组
									List<SysType> list=Arrays.asList(finds);//将数组转变为链表
									if (list.size()>0) {
										String[] str_items = new String[list.size()];
										final Integer[] str_ids = new Integer[list.size()];
										for (int i = 0; i < list.size(); i++) {
											Log.e("aaa","list4最终获得数据:"+list.get(i).getName().toString()+"&&&&");
											str_items[i] = list.get(i).getName().toString();
											str_ids[i] = list.get(i).getId();
										}

										runOnUiThread(new Runnable() { @Override public void run() {
										AlertDialog.Builder adb = new AlertDialog.Builder(EmpTakeReadPublishActivity.this);
										adb.setItems(str_items, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new Thread(){
													@Override
													public void run() {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																public_infocol.setText(str_items[which]);//类别编辑
																// Submit sends this id as the public infocol value;
																// it stays null if no type is ever picked.
																public_infocol_id = str_ids[which];
																Log.e("aaa","id4ha"+String.valueOf(public_infocol_id));
															}
														});
													}
												}.start();
											}
										}).show();
										} });
									}else{
										Log.e("aaa","list4为0应答为空");
									}
								}else{
									Log.e("aaa","应答为空");
								}
							}
						});
					}else{
						Toast.makeText(getApplicationContext(), "请先选择工程类别", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.area_select://点击区域选择
					// Swaps the one-line area summary for the province and city chooser; the back
					// case swaps them again.
					area_selected_box.setVisibility(View.VISIBLE);
					area_select_box.setVisibility(View.GONE);
					break;
				case R.id.back://点击区域选择中返回按钮
					area_select_box.setVisibility(View.VISIBLE);
					area_selected_box.setVisibility(View.GONE);
					// job_city is compared by reference with "", so an empty string built
					// elsewhere still passes this test. At most the first three characters of the
					// city are shown.
					if (job_city!=""&&!select_city.getText().toString().equals("请选择城市")) {
						// A two-character city name is shown whole, because Math.min caps the
						// length at the name's own size.
						area_select.setText(job_city.substring(0, Math.min(3, job_city.length())));
					}else{
						area_select.setText("请选择");
						job_city = "";
					}
					break;
				case R.id.select_province://选择省份
					// The shared HttpOK helper is called with the relative path and a map holding
					// one empty key and value; its result is parsed as a Province JSON object.
					HashMap<String,String> map4 = new HashMap<>();
					map4.put("","");
					HttpOK.getInstance(EmpTakeReadPublishActivity.this).requestAsyn("get/province", 0,map4,new ReqCallBack<Object>() {
						@Override
						public void onReqFailed(String errorMsg) {

						}

						@Override
						public void onReqSuccess(Object result) {
							if(result!=null){//当response不为空时
								String str = result.toString();//将服务器返回的值转换为string类型
								Province pr = gson.fromJson(str, Province.class);
								pr.getCode();
								pr.getMsg();
								// list is final so the dialog callback can map the picked position
								// to the province id.
								final List<Province.DataProvince> list = pr.getData();
								String[] str_items = new String[list.size()];
								for (int i = 0; i < list.size(); i++) {
									str_items[i] = list.get(i).getName();
								}
								final String[] finalStr_items = str_items;
								AlertDialog.Builder adb = new AlertDialog.Builder(EmpTakeReadPublishActivity.this);
								adb.setItems(str_items, new DialogInterface.OnClickListener() {//点击选择
									@Override
									public void onClick(DialogInterface dialog, int which) {
										select_province.setText(finalStr_items[which]);
										// The province id is kept as a string for the city request
										// path; the city case treats "0" as the nationwide entry.
										provinceId = list.get(which).getId().toString();
										// Picking the nationwide entry ends the area choice at
										// once: it sets the summary, closes the chooser and clears
										// any city.
										if (finalStr_items[which].equals("全国")) {
											job_province = select_province.getText().toString();
											area_select.setText(finalStr_items[which]);
											area_select_box.setVisibility(View.VISIBLE);
											area_selected_box.setVisibility(View.GONE);
											select_city.setText("请选择城市");
											job_city = "";
										}else{
											job_province = select_province.getText().toString();
											// A new province invalidates any city chosen before,
											// so the city label and job_city are reset.
											select_city.setText("请选择城市");
											job_city = "";
										}
									}
								}).show();
							}
						}
					});
					break;
				case R.id.select_city://选择城市
					// A province must be chosen before cities can be listed; otherwise a toast
					// asks for one.
					if (provinceId!=""&&provinceId!=null) {
						if (provinceId.equals("0")) {
							area_select.setText("全国");
							select_city.setText("请选择城市");
							area_select_box.setVisibility(View.VISIBLE);
							area_selected_box.setVisibility(View.GONE);
						}else if(!provinceId.equals("0")&&provinceId != ""){
							HashMap<String,String> map5 = new HashMap<>();
							map5.put("","");
							// Requests the cities of the chosen province by appending its id to
							// the path, and builds the dialog from the City response the same way
							// as the province list.
							HttpOK.getInstance(EmpTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId, 0,map5,new ReqCallBack<Object>() {
								@Override
								public void onReqFailed(String errorMsg) {

								}

								@Override
								public void onReqSuccess(Object result) {
									if(result!=null){//当response不为空时
										String str = result.toString();//将服务器返回的值转换为string类型
										City ty = gson.fromJson(str, City.class);
										ty.getCode();
										ty.getMsg();
										List<City.DataCity> list = ty.getData();
										String[] str_items = new String[list.size()];
										for (int i = 0; i < list.size(); i++) {
											str_items[i] = list.get(i).getName();
										}
										final String[] finalStr_items = str_items;
										AlertDialog.Builder adb = new AlertDialog.Builder(EmpTakeReadPublishActivity.this);
										adb.setItems(str_items, new DialogInterface.OnClickListener() {//点击选择
											@Override
											public void onClick(DialogInterface dialog, int which) {
												select_city.setText(finalStr_items[which]);
												// Only job_city and the city label change here; the
												// summary row is updated when the back view is
												// clicked.
												job_city = select_city.getText().toString();
											}
										}).show();
									}

								}
							});
						}
					}else{
						Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.start_date://设置开始时间
					// Only this flag is set, so positiveListener writes the picked day into
					// start_date alone.
					start_date_flag = true;
					mTimePickerDialog.showDatePickerDialog();
					break;
				case R.id.end_date://设置结束时间
					end_date_flag = true;
					mTimePickerDialog.showDatePickerDialog();
					break;
				case R.id.state://订阅状态
					// The dialog position becomes job_state directly, so these labels must keep
					// the same order as the array in getData: 0 paused, 1 subscribed, 2 expired.
					String[] str_items = {"暂停","订阅中","已失效"};
					AlertDialog.Builder adb = new AlertDialog.Builder(EmpTakeReadPublishActivity.this);
					adb.setItems(str_items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(){
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											state.setText(str_items[which]);//订阅状态编辑
											job_state = which;
										}
									});
								}
							}.start();
						}
					}).show();
					break;
				case R.id.submit://点击完成按钮
					MySubscribe obj = new MySubscribe();
					// The title is read from the EditText at submit time, so edits made after
					// loading are sent.
					job_title = title.getText().toString();
					// A title, a project type and a status are required, and both dates for a dated
					// subscription.
					if (!job_title.equals("")&&job_type_id!=null&&job_state!=null
							&&(job_islong_range==null||job_islong_range!=0||job_start_date!=null&&job_end_date!=null)) {
						obj.setId(emp_id);
						obj.setTitle(job_title);//标题
						obj.setRunStatus(job_state);//订阅状态
						obj.setInfoType(job_type_id);//机械类型
						obj.setPublicInfocol(public_infocol_id);//设备要求
						// Every record saved from this screen is sent with subscribe type 6.
						obj.setSubscribeType(6);
						if (public_infocol_id != null) {
							obj.setPublicInfocol(public_infocol_id);
						}
						// If the checkbox was never touched on a new record, job_islong_range is
						// still null, passes the check above, and is sent as 1, meaning long-term
						// with no dates.
						if (job_islong_range == null) {
							job_islong_range = 1;
						}
						if (job_islong_range != null) {
							obj.setIsnotValid(job_islong_range);
							if (job_islong_range == 0) {
								// Dates are only sent when the subscription is not long-term; both
								// were checked above, and an unparsable date is only logged and
								// left unset.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
								try {
									// Each picked "year/month/day" string is parsed to midnight of
									// that day.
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
						if (job_province != null) {
							obj.setProvince(job_province);//区域选择
						}
						if (job_city != null) {
							obj.setCity(job_city);//区域选择
						}
						// Dates are written in this pattern, so a picked day goes out with the
						// time part 00:00:00.000. Gson leaves out null fields by default, so a
						// null id or null dates are not written into the JSON.
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
						String str = gson.toJson(obj);//转化为json
						// The JSON travels as the "json" form field next to the session id, not as
						// a raw request body.
						Request request77 = new Request.Builder()//创建一个Request
								.url(URLsave)
								.post(new FormBody.Builder()
										.add("json", str)
										.add("cookieSessionId", sessionId)
										.build())
								.build();
						mOkHttpClient.newCall(request77).enqueue(new Callback() {
							@Override
							public void onFailure(Call call, IOException e) {
								Log.e("aaa","保存请求数据失败");
							}
							@Override
							public void onResponse(Call call, Response response) throws IOException {
								if(response!=null){//当response不为空时
									String str = response.body().string();//将服务器返回的值转换为string类型
									// Uses the date-formatting Gson built above, and reads success
									// equal to 1 as a saved record; any other value shows the
									// retry toast.
									ResultModel rm = gson.fromJson( str, ResultModel.class);
									if(rm.getSuccess()==1){
										// finish() is called before the toast, which is shown
										// through the application context, so it still appears
										// after the activity closes. The toast is shown on the UI
										// thread, not on this worker thread.
										finish();
										runOnUiThread(new Runnable() { @Override public void run() {
										Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
										} });
									}else{
										runOnUiThread(new Runnable() { @Override public void run() {
										Toast.makeText(getApplicationContext(), "发布异常请重新尝试", Toast.LENGTH_SHORT).show();
										} });
									}
								}else{
									Log.e("aaa","应答为空");
								}
							}
						});
					}else{
						Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}
}
