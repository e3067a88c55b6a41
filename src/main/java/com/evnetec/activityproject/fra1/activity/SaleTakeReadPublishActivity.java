/*
 * Drives a form that creates or edits a subscription. When started with an "id" extra it POSTs the
 * session id to the update URL plus that id. It copies the JSON reply into the hire_* fields and
 * then shows those fields in the views on the UI thread. The shared MyClick listener runs every
 * picker (category, info type, province then city, dates, run state), and each one saves its
 * choice both in a view and in a hire_* field. Submit checks the required fields, builds a
 * MySubscribe with subscribe type 3, turns it into JSON with Gson, and POSTs it with the session
 * id to the save URL. The screen closes once the server reports success.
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

@SuppressLint("NewApi")
public class SaleTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface{
	private BaseEvent be = new BaseEvent();
	private String sessionId = "";
	/**
	 * selectURL4 and URLupdate end in a slash because an id is appended at the call site, as in
	 * the info-type request and getData.
	 */
	private String selectURL3 = be.getBaseUrl()+"/column/machine/get/typebag";
	private String selectURL4 = be.getBaseUrl()+"/column/machine/get/type/";
	private String URLsf = be.getBaseUrl()+"/get/province";
	private String URLcs = be.getBaseUrl()+"/get/city/";
	private String URLsave = be.getBaseUrl()+"/me/publish/subscribe/save";
	private String URLupdate = be.getBaseUrl()+"/me/publish/subscribe/";
	private LinearLayout pro_back,submit,date_box,area_select_box,area_selected_box;
	private TextView back,machine_type,public_infocol,select_province,select_city,area_select;
	private TextView start_date,end_date,state,city,province;
	/**
	 * The hire_* fields hold the form's current values. getData, the picker dialogs and the date
	 * callbacks write them, and submit reads them. The title is the exception: submit reads it
	 * fresh from the EditText.
	 */
	private Integer hire_state;
	private String hire_city,hire_province;
	/**
	 * hire_islong_range is 1 for a long-term subscription with no dates and 0 for a dated one. It
	 * stays null until the checkbox changes or a loaded record sets it. hire_id stays null unless
	 * an id extra was passed, and submit sends it as the MySubscribe id.
	 */
	private Integer hire_islong_range=null,hire_type_id=null,public_infocol_id=null,hire_id=null;
	/**
	 * Holds the chosen province id as text. The city picker treats "0" as the nationwide choice,
	 * and while it is null the city picker asks for a province first.
	 */
	private String provinceId = null;
	private EditText title;
	private String hire_title,hire_pro_type,hire_public_infocol,hire_start_date,hire_end_date;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private CheckBox islong_range;
	//日期选择框
	private TimePickerDialog mTimePickerDialog;
	/**
	 * The start and end date clicks set these flags before opening the shared picker.
	 * positiveListener writes into whichever view's flag is set, then clears that flag.
	 */
	private boolean start_date_flag,end_date_flag;
	//使用Gson
	private Gson gson = new Gson();



	@Override
	public void onResume() {// 页面出现
		super.onResume();
		MobclickAgent.onResume(this);
    }
	
	@Override
	public void onPause() {// 页面消失
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_sale_take_read_publish);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// 获取用户信息
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		findMyView();
		
		Intent intent2 = getIntent();  
		Bundle bundle = intent2.getExtras();
		// Only an edit passes extras. If a bundle has no "id", getInt returns 0, so the record
		// with id 0 is requested.
		if (bundle != null) {
			Integer id =  bundle.getInt("id");
			hire_id = id;//加载失败时提交仍修改这一条
			getData(id);
		}	
	}

	
	/**
	 * Binds every view and sends all clicks to one MyClick instance, which switches on the view
	 * id. It also creates the date picker that the date clicks reuse.
	 */
	private void findMyView() {
		mTimePickerDialog = new TimePickerDialog(this);
		pro_back = (LinearLayout)findViewById(R.id.pro_back);
		
		islong_range = (CheckBox)findViewById(R.id.islong_range);
		date_box = (LinearLayout)findViewById(R.id.date_box);
		title = (EditText)findViewById(R.id.title);
		machine_type = (TextView)findViewById(R.id.machine_type);
		public_infocol = (TextView)findViewById(R.id.public_infocol);
		start_date = (TextView)findViewById(R.id.start_date);
		end_date = (TextView)findViewById(R.id.end_date);
		state = (TextView)findViewById(R.id.state);
		area_select_box = (LinearLayout)findViewById(R.id.area_select_box);
		area_selected_box = (LinearLayout)findViewById(R.id.area_selected_box);
		submit = (LinearLayout)findViewById(R.id.submit);
		area_select = (TextView)findViewById(R.id.area_select);
		select_province = (TextView)findViewById(R.id.select_province);
		select_city = (TextView)findViewById(R.id.select_city);
		back = (TextView)findViewById(R.id.back);
		
		MyClick clickListener = new MyClick();
		
		pro_back.setOnClickListener(clickListener);
		title.setOnClickListener(clickListener);
		machine_type.setOnClickListener(clickListener);
		public_infocol.setOnClickListener(clickListener);
		start_date.setOnClickListener(clickListener);
		end_date.setOnClickListener(clickListener);
		state.setOnClickListener(clickListener);
		area_select.setOnClickListener(clickListener);
		select_province.setOnClickListener(clickListener);
		select_city.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		submit.setOnClickListener(clickListener);
		
		// The checkbox hides the date row for a long-term subscription. The flag it sets tells
		// submit whether both dates are required and sent.
		islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){  

		        @Override  
		        public void onCheckedChanged(CompoundButton buttonView,  
		                boolean isChecked) {  
		           if(isChecked){//长期订阅
		        	   date_box.setVisibility(View.GONE);
		        	   hire_islong_range = 1;
		           }else{//不是
		        	   date_box.setVisibility(View.VISIBLE);
		        	   hire_islong_range = 0;
		           }
		        }  
		   }); 
		
	}

	/**
	 * Expects the reply to be a single MySubscribeModel2 JSON object. A failed request does
	 * nothing, which leaves the form blank while hire_id keeps the value from onCreate.
	 */
	private void getData(Integer id) {
		//上传自己的sessionid获取订阅详情
		RequestBody formBody = new FormBody.Builder()
 				.add("cookieSessionId",sessionId)
 				.build();
		OkHttpClient mOkHttpClient=new OkHttpClient();
		Request request = new Request.Builder()
				.url(URLupdate+id)
				.post(formBody)
				.build();
		// onResponse runs off the UI thread. Fields are assigned here, and views are touched only
		// inside runOnUiThread.
		mOkHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response != null) {
						String str = response.body().string();
						Gson gson = new Gson();
						MySubscribeModel2 model = gson.fromJson(str,MySubscribeModel2.class);
						// Replaces hire_id with the server's id, and the later save sends that id
						// back.
						hire_id = model.getId();
						hire_title = model.getTitle();//标题
						hire_pro_type = model.getTypebagName();//工程类别
						hire_public_infocol = model.getTypeName();//信息类别
						// The info-type id is loaded with the record, so a save without picking
						// again keeps the stored value.
						public_infocol_id = model.getPublicInfocol();
						hire_state = model.getRunStatus();//订阅状态
						hire_type_id = model.getInfoType();//信息类别id
						hire_islong_range = model.getIsnotValid();//长期订阅
						hire_start_date = model.getStartDate();
						hire_end_date = model.getEndDate();
						hire_city = model.getCity();
						// The extra Thread only posts a Runnable to the UI thread, and all view
						// updates happen inside that Runnable.
						new Thread(){
							public void run()  
		                    {  
		                        runOnUiThread(new Runnable() {  
		                            @Override  
		                            public void run() {
		                            	title.setText(hire_title);
		                            	machine_type.setText(hire_pro_type);
		                            	if (hire_public_infocol != null) {
		                            		public_infocol.setText(hire_public_infocol);
		                            	}
		                            	// Comparing through Integer.valueOf(...).equals copes with
		                            	// a null flag. If it is null, neither branch runs and the
		                            	// checkbox keeps its current state.
		                            	if(Integer.valueOf(0).equals(hire_islong_range)){
		                            		date_box.setVisibility(View.VISIBLE);
		                            		// setChecked fires the checkbox listener when the
		                            		// state changes. The listener sets the same visibility
		                            		// and flag value a second time.
		                            		islong_range.setChecked(false);
		                            		start_date.setText(hire_start_date);
		                            		end_date.setText(hire_end_date);
		                            	}else if(Integer.valueOf(1).equals(hire_islong_range)){
		                            		date_box.setVisibility(View.GONE);
		                            		islong_range.setChecked(true);
		                            	}
		                            	// A missing or empty city shows the placeholder 请选择 in the
		                            	// area summary instead.
		                            	if(hire_city!=null&&!hire_city.equals("")){
		                            		area_select.setText(hire_city);
		                            	}else{
		                            		area_select.setText("请选择");
		                            	}
		                            	// hire_state indexes this array directly: 0 paused, 1
		                            	// subscribed, 2 expired. Any other value throws; none leaves
		                            	// the field empty.
		                            	String[] state_name = {"暂停","订阅中","已失效"};
		                            	if(hire_state != null){
		                            		state.setText(state_name[hire_state]);
		                            	}
		                            }  
		                        });}}.start();}}});
	}

	@Override
	public void positiveListener() {
		// Only one flag is set each time the picker opens, so only the view that opened it is
		// written.
		if(start_date_flag){
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			// Month and day are not zero-padded. submit later parses this text with the pattern
			// yyyy/MM/dd, and that pattern also accepts single-digit fields.
			start_date.setText(year+"/"+month+"/"+day);
			// submit parses the hire_* copy rather than the view, so the field has to be updated
			// together with the text.
			hire_start_date = start_date.getText().toString();
			start_date_flag = false;
		}
		if(end_date_flag){
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			end_date.setText(year+"/"+month+"/"+day);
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
	 * One listener for every clickable view. Each case either swaps panels, opens a choice dialog,
	 * or submits. The builder and client created at the top are shared by the cases that use them.
	 */
	private class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			AlertDialog.Builder  builder = new AlertDialog.Builder(SaleTakeReadPublishActivity.this);
			OkHttpClient mOkHttpClient=new OkHttpClient();
			switch(v.getId()){
				case R.id.pro_back:
					finish();
					break;
				case R.id.machine_type:
					// The category request sends a form with a single empty key and value. Its
					// reply is parsed as a JSON array of SysTypeBag.
					RequestBody formBody3 = new FormBody.Builder()
		 					.add("","")
		 					.build();

					Request request3 = new Request.Builder()
							.url(selectURL3)
							.post(formBody3)
							.build();
					mOkHttpClient.newCall(request3).enqueue(new Callback() {
							@Override
			 				public void onResponse(Call call, Response response) throws IOException {
			 					if (response != null) {
			 						 String str = response.body().string();
			 						 Log.e("aaa",str);
			 						 Gson gson = new Gson();
			 						 SysTypeBag[] cpc = gson.fromJson(str, SysTypeBag[].class);
			 						 List<SysTypeBag> list = Arrays.asList(cpc);
			 						 // An empty list is only logged, so no dialog appears and the
			 						 // category stays as it was.
			 						 if(list.size()>0){
			 							 // Names and ids are copied into parallel arrays, so the
			 							 // dialog's which index selects the label and the id
			 							 // together.
			 							 final	 String[] str_items = new String[list.size()];
		 								 final  Integer[] str_ids = new Integer[list.size()];
				 						 for(int i = 0;i<list.size();i++){
				 							 Log.e("aaa","list2最终获得数据:"+list.get(i).getName().toString()+"&&&&");
				 							 str_items[i] = list.get(i).getName().toString() ;
				 							 str_ids[i] = list.get(i).getId() ;
				 						}
				 						// The callback runs on an OkHttp thread, so the dialog is
				 						// shown on the UI thread.
				 						runOnUiThread(new Runnable() { @Override public void run() {
				 						AlertDialog.Builder  builder = new AlertDialog.Builder(SaleTakeReadPublishActivity.this);
				 						
				 						builder.setItems(str_items, new DialogInterface.OnClickListener() {
				 							@Override
				 							public void onClick(DialogInterface dialog, int which) {
				 								new Thread(){
				 								public void run()  
				 				                {  
				 				                    runOnUiThread(new Runnable() {  
				 				                        @Override  
				 				                        public void run() {
				 				                        	machine_type.setText(str_items[which]);
				 				                        	// This id unlocks the public_infocol case below, and
				 				                        	// submit sends it as infoType.
				 				                        	hire_type_id = str_ids[which];
				 				                        }  
				 				                    });  
				 				                }  }.start();
				 							}
				 						}).show();
				 						} });
			 						 } else {
			 							 Log.e("aaa","list2为0应答为空");
										}
			 					}else{
			 						Log.e("aaa","应答为空");
				 				}
			 				}
							@Override
			 				public void onFailure(Call call, IOException e) {
			 					Log.e("aaa","请求数据失败");
			 				}
				  });
					break;
				case R.id.public_infocol:
					// Info types are loaded for the chosen category id, which goes both in the URL
					// path and in the typebagId form field. A null or zero id shows a toast
					// instead of sending a request.
					if(hire_type_id != null && hire_type_id != 0){
						RequestBody formBody4 = new FormBody.Builder()
			 					.add("typebagId",hire_type_id.toString())
			 					.build();

						Request request4 = new Request.Builder()
								.url(selectURL4+String.valueOf(hire_type_id))
								.post(formBody4)
								.build();
						mOkHttpClient.newCall(request4).enqueue(new Callback() {
								@Override
				 				public void onResponse(Call call, Response response) throws IOException {
				 					if (response != null) {
				 						 String str = response.body().string();
				 						 Log.e("aaa",str);
				 						 Gson gson = new Gson();
				 						 SysType[] cpc = gson.fromJson(str, SysType[].class);
				 						 List<SysType> list = Arrays.asList(cpc);
				 						 // With an empty list only a log line is written, so
				 						 // public_infocol keeps its previous text and id.
				 						 if(list.size()>0){
				 							 final	 String[] str_items = new String[list.size()];
			 								 final  Integer[] str_ids = new Integer[list.size()];
					 						 for(int i = 0;i<list.size();i++){
					 							 Log.e("aaa","list4最终获得数据:"+list.get(i).getName().toString()+"&&&&");
					 							 str_items[i] = list.get(i).getName().toString();
					 							 str_ids[i] = list.get(i).getId();
					 						}
					 						runOnUiThread(new Runnable() { @Override public void run() {
					 						AlertDialog.Builder  builder = new AlertDialog.Builder(SaleTakeReadPublishActivity.this);
					 						
					 						builder.setItems(str_items, new DialogInterface.OnClickListener() {
					 							@Override
					 							public void onClick(DialogInterface dialog, int which) {
					 								new Thread(){
					 								public void run()  
					 				                {  
					 				                    runOnUiThread(new Runnable() {  
					 				                        @Override  
					 				                        public void run() {
					 				                        	public_infocol.setText(str_items[which]);
					 				                        	// submit does not require this id and sends it even
					 				                        	// when it is null.
					 				                        	public_infocol_id = str_ids[which];
					 				                        	Log.e("aaa","id4ha"+String.valueOf(public_infocol_id));
					 				                        }  
					 				                    });  
					 				                }  }.start();
					 							}
					 						}).show();
					 						} });
				 						 } else {
				 							 Log.e("aaa","list4为0应答为空");
											}
				 					}else{
				 						Log.e("aaa","应答为空");
					 				}
				 				}
								@Override
				 				public void onFailure(Call call, IOException e) {
				 					Log.e("aaa","请求数据失败");
				 				}
					  });
					}else{
						Toast.makeText(getApplicationContext(), "请先选择工程类别",Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.area_select:
					// area_select opens the province/city panel in place of the compact area row,
					// and back reverses the swap.
					area_selected_box.setVisibility(View.VISIBLE);
					area_select_box.setVisibility(View.GONE);
					break;
				case R.id.back:
					area_select_box.setVisibility(View.VISIBLE);
					area_selected_box.setVisibility(View.GONE);
					// The text is compared against the placeholder rather than checking a
					// selection flag. At most the first three characters of the city are shown.
					if(hire_city !="" && !select_city.getText().toString().equals("请选择城市")){
						area_select.setText(hire_city.substring(0, Math.min(3, hire_city.length()))+"");
					}else{
						area_select.setText("请选择");
						// Clearing hire_city here means submit sends an empty city.
						hire_city = "";
					}
					break;
				case R.id.select_province:
					// Provinces come through the HttpOK wrapper with path get/province and method
					// code 0. The reply string is parsed as a Province envelope, and its data list
					// fills the dialog.
					HashMap<String, String> map = new HashMap<>();
					map.put("", "");
					// HttpOK is documented as delivering results on a thread that can show the
					// dialog directly, with no runOnUiThread as in the OkHttp callbacks above.
					HttpOK.getInstance(SaleTakeReadPublishActivity.this).requestAsyn("get/province",0, map, new ReqCallBack<Object>() {
							@Override
                            public void onReqSuccess(Object result) {
								if(result != null){
									String str = result.toString();
									Province province = gson.fromJson(str, Province.class);
									province.getCode();
									province.getMsg();
									final List<Province.DataProvince> list = province.getData();
									// The dialog's which index lines up with list, so the same
									// position gives both the label and the province id.
									final String[] str_items = new String[list.size()];
									for(int i = 0;i<list.size();i++){
											str_items[i] = list.get(i).getName();
									}
									AlertDialog.Builder  builder = new AlertDialog.Builder(SaleTakeReadPublishActivity.this);
									
									builder.setItems(str_items, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										
										select_province.setText(str_items[which]);
										// provinceId is kept as text for the path of the city
										// request.
										provinceId =  list.get(which).getId().toString();
										// The nationwide choice 全国 has no cities to pick. It fills
										// the area summary and closes the panel at once.
										if(str_items[which].equals("全国")){
											hire_province = select_province.getText().toString();
											area_select.setText(str_items[which]);
											area_select_box.setVisibility(View.VISIBLE);
											area_selected_box.setVisibility(View.GONE);
											select_city.setText("请选择城市");
											hire_city = "";
										}else{
											hire_province = select_province.getText().toString();
											// Changing the province resets the city label and
											// hire_city, so no city of the old province is saved.
											select_city.setText("请选择城市");
											hire_city = "";
										}}}).show();
									}
								}
								@Override
                        public void onReqFailed(String errorMsg) {}});
					break;
				case R.id.select_city:
					// A province must be chosen first. Id "0" goes straight to the nationwide
					// summary without any request.
					if(provinceId !="" && provinceId != null){
						if(provinceId.equals("0")){
							area_select.setText("全国");
							select_city.setText("请选择城市");
							area_select_box.setVisibility(View.VISIBLE);
							area_selected_box.setVisibility(View.GONE);
						}else{
							if(!provinceId.equals("0")&&provinceId != "" ){
								HashMap<String, String> map2 = new HashMap<>();
									map2.put("", "");
									// The city request puts the province id in the path, so
									// provinceId "12" calls get/city/12.
									HttpOK.getInstance(SaleTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId,0, map2, new ReqCallBack<Object>() {
												@Override
			                            public void onReqSuccess(Object result) {
													if(result != null){
														String str = result.toString();
														City city = gson.fromJson(str, City.class);
														city.getCode();
														city.getMsg();
														final List<City.DataCity> list = city.getData();
														final String[] str_items = new String[list.size()];
														for(int i = 0;i<list.size();i++){
																str_items[i] = list.get(i).getName();
														}
														AlertDialog.Builder  builder = new AlertDialog.Builder(SaleTakeReadPublishActivity.this);
														builder.setItems(str_items, new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																select_city.setText(str_items[which]);
																// Only the city name is stored in hire_city. It
																// appears in area_select when back closes the panel.
																hire_city = select_city.getText().toString();
																}}).show();
														}
											}
												@Override
			                            public void onReqFailed(String errorMsg) {}});
							}
						}
					}else{
						Toast.makeText(getApplicationContext(),"请选择省份", Toast.LENGTH_SHORT).show();
					}break;
				// Both date views share one picker, and the flag records which view the confirm
				// callback should fill.
				case R.id.start_date:
					start_date_flag = true;
					mTimePickerDialog.showDatePickerDialog(); 
					break;
				case R.id.end_date:
					end_date_flag = true;
					mTimePickerDialog.showDatePickerDialog(); 
					break;
				// The states are indexed 0 to 2. The chosen index is stored as hire_state, the
				// same index getData uses to show a loaded state.
				case R.id.state:
					String[] str_items3;
					str_items3 = new String[3];
					str_items3[0]="暂停";
					str_items3[1]="订阅中";
					str_items3[2]="已失效";
					
					builder.setItems(str_items3, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new Thread(){
							public void run()  
			                {  
			                    runOnUiThread(new Runnable() {  
			                        @Override  
			                        public void run() {
			                        	// str_items3 is effectively final, so the inner Runnable
			                        	// can read it.
			                        	state.setText(str_items3[which]);
			                        	hire_state = which;
			                        }  
			                    });  
			                }  }.start();
						}
					}).show();
					break;
				case R.id.submit:
					 MySubscribe obj = new MySubscribe();
					 // The title is read from the EditText only at submit time, so typing needs no
					 // listener.
					 hire_title = title.getText().toString();
					// Title, category and state are the required fields, and both dates for a dated
					// subscription.
					if(!hire_title.equals("") && hire_type_id != null && hire_state != null
							&& (hire_islong_range == null || hire_islong_range != 0 || hire_start_date != null && hire_end_date != null)){
						// For a new form hire_id is null, so the id sent in the JSON is null.
						obj.setId(hire_id);
						obj.setTitle(hire_title);
						obj.setRunStatus(hire_state);
						obj.setInfoType(hire_type_id);//信息类
						obj.setPublicInfocol(public_infocol_id);//公共信息类
						obj.setSubscribeType(3);
						// Null here means the checkbox was never touched on a new form, so the
						// subscription is saved as long-term with no dates.
						if(hire_islong_range == null){
							hire_islong_range = 1;
						}
						if(hire_islong_range != null){
							obj.setIsnotValid(hire_islong_range);
							if(hire_islong_range == 0){
								// The pattern matches the slash format that positiveListener
								// writes, such as "…/3/5".
								SimpleDateFormat sdf = new   SimpleDateFormat("yyyy/MM/dd");  
								try {
									// Both dates were checked above; a ParseException here is
									// only logged, so the save goes on with that date unset.
									obj.setStartDate(sdf.parse(hire_start_date));
									obj.setEndDate(sdf.parse(hire_end_date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}else{
								obj.setStartDate(null);
								obj.setEndDate(null);
							}
						}
						// getData loads only the city, so hire_province is set only by the
						// province picker.
						if(hire_province != null){
							obj.setProvince(hire_province);
						}
						if(hire_city != null){
							obj.setCity(hire_city);
						}
						
						
						// Dates are written with this pattern inside the JSON string. That string
						// goes in the form field json, next to the session id.
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
						String str = gson.toJson(obj);
						Request requestsave = new Request.Builder()
								.url(URLsave)
								.post(new FormBody.Builder()
			 						.add("json", str)
			 						.add("cookieSessionId",sessionId)
									.build())
								.build(); 
						// If the server rejects the save, only a toast is shown. On success the
						// activity is finished first and the toast is then shown on the UI thread.
						mOkHttpClient.newCall(requestsave).enqueue(new Callback() {
	                           @Override
	                           public void onFailure(Call call, IOException e) {
	                        	   Log.e("aaa","保存请求数据失败");
	                           }
	                           @Override
	                           public void onResponse(Call call, Response response) throws IOException {
	                        	   if (response != null) {
	                        		   String str = response.body().string();
	                        		   ResultModel rm = gson.fromJson(str, ResultModel.class);
	                        		   // A success value of 1 closes the screen. Any other value
	                        		   // keeps the form open for another try.
	                        		   if(rm.getSuccess() == 1){
	                        			   finish();
	                        			   runOnUiThread(new Runnable() { @Override public void run() {
	                        			   Toast.makeText(getApplicationContext(), "发布成功",Toast.LENGTH_SHORT).show();
	                        			   } });
	                        		   }else{
	                        			   runOnUiThread(new Runnable() { @Override public void run() {
	                        			   Toast.makeText(getApplicationContext(), "发布异常请重新尝试",Toast.LENGTH_SHORT).show();
	                        			   } });
	                        		   }
	                        	   }else{
	                        		   Log.e("aaa","应答为空");
								  }
							}
	                     });
					}else{
						// Shown when the title, category or state is missing, or when a dated
						// subscription lacks one of its dates.
						Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！",Toast.LENGTH_SHORT).show();
					}
			}
		}
		
	}
}
