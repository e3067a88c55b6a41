/*
 * Edits one of the user's published market-information subscriptions: onCreate reads the stored
 * session id, wires every view to one click handler and, when the start intent carries extras,
 * loads the record and fills the form. Each picker stores its choice in the market_* fields.
 * Province and city come from HttpOK requests, the information type from an OkHttp request, the
 * status from a fixed list, and the dates from TimePickerDialog, whose confirm callback uses two
 * flags to know which date to fill. Submit checks those shared fields, serialises a MySubscribe
 * with Gson and posts it with the session id, closing the screen when the server reports success.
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @function 我的发布——市场->行情资讯的发布修改界面
 */
@SuppressLint("NewApi")
public class MarketTakeReadPublishSelfActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface {
	private TextView back,select_city,select_province,area_select;
	private LinearLayout pro_back;
	private EditText title;
	private TextView market_type,start_date,end_date,state;
	private LinearLayout area_select_box,area_selected_box;
	private LinearLayout submit;
	private TextView  province,city,public_infocol;
	private TimePickerDialog mTimePickerDialog;  //日期选择框架
	private boolean start_date_flag,end_date_flag; //打开日期控件的标志
	private String market_start_date,market_end_date,market_province;  //保存时间
	private String market_city;  //保存选择的城市
	private String market_title,market_pro_type,market_public_infocol;
	/**
	 * market_state is an index into the three status names (0, 1 or 2); market_islong_range is 1
	 * for long-term validity, 0 when start and end dates are needed, and null when nothing set it
	 * yet, which submit treats as 1.
	 */
	private Integer market_state,market_islong_range;
	/**
	 * market_id is the record id sent back on save; market_type_id comes from the loaded record or
	 * the type picker and must be non-null to submit.
	 */
	private Integer market_type_id,public_infocol_id,market_id;
	private CheckBox islong_range; //是否长期有效
	private BaseEvent be = new BaseEvent();
	/**
	 * Sent as the cookieSessionId form field with the record load and the save request.
	 */
	private String sessionId="";  //存储用户登录sessionid
	private String selectURL = be.getBaseUrl()+"/column/market/get/type/"; //市场的类型动态加载
	private String URLsf = be.getBaseUrl()+"/get/province";
	private String URLcs = be.getBaseUrl()+"/get/city/";
	private String URLsave = be.getBaseUrl()+"/me/publish/subscribe/save";
	/**
	 * The record id is appended to this URL to fetch one record; the same prefix is shared with
	 * the save path.
	 */
	private String URLupdate = be.getBaseUrl()+"/me/publish/subscribe/";
	private SharedPreferencesHelper mSharePreferenceUtil;
	private LinearLayout date_box;
	/**
	 * Stays null until a province is picked; the city picker refuses to run without it, and the id
	 * "0" is handled as the whole country.
	 */
	private String provinceId=null;
	/**
	 * Parses the province and city responses; the submit branch declares its own local Gson with a
	 * date format.
	 */
	private Gson gson = new Gson();
	
	@Override  
    public void onResume() {  
        super.onResume();  
        // Umeng analytics needs each onResume matched by onPause for its page-session tracking.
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
		super.setContentView(R.layout.activity_market_take_read_publish_self);
		mSharePreferenceUtil= new SharedPreferencesHelper(this);
		// An empty string is used when no session id is stored, and that empty value is still
		// sent.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		findMyView();
		Intent intent2=getIntent();
		Bundle bundle=intent2.getExtras();
		if(bundle!=null){
			// Bundle.getInt returns 0 when the key is missing, so extras without "id" request
			// record 0.
			Integer id = bundle.getInt("id");
			market_id = id;//加载失败时提交仍修改这一条
			getData(id);
		}
	}
	
	/**
	 * @function 实例化控件 
	 * */
	private void findMyView(){
		// Built with this activity, which implements the dialog's TimePickerDialogInterface
		// through positiveListener and negativeListener below.
		mTimePickerDialog = new TimePickerDialog(this);
		pro_back = (LinearLayout)findViewById(R.id.pro_back);
		islong_range = (CheckBox) findViewById(R.id.islong_range);
		date_box = (LinearLayout) findViewById(R.id.date_box);
		title = (EditText)findViewById(R.id.title);
		market_type = (TextView)findViewById(R.id.market_type);
		start_date = (TextView)findViewById(R.id.start_date);
		end_date = (TextView)findViewById(R.id.end_date);
		state = (TextView)findViewById(R.id.state);
		area_select_box = (LinearLayout)findViewById(R.id.area_select_box);
		area_selected_box = (LinearLayout)findViewById(R.id.area_selected_box);
		submit = (LinearLayout)findViewById(R.id.submit);
		area_select = (TextView)findViewById(R.id.area_select);
		select_province = (TextView)findViewById(R.id.select_province);
		select_city = (TextView)findViewById(R.id.select_city);
		back = (TextView) findViewById(R.id.back);
		// One listener instance serves every clickable view and branches on the view id.
		MyClick myClick = new MyClick();
		pro_back.setOnClickListener(myClick);
		title.setOnClickListener(myClick);
		market_type.setOnClickListener(myClick);
		start_date.setOnClickListener(myClick);
		end_date.setOnClickListener(myClick);
		state.setOnClickListener(myClick);
		area_select.setOnClickListener(myClick);
		select_province.setOnClickListener(myClick);
		select_city.setOnClickListener(myClick);
		back.setOnClickListener(myClick);
		submit.setOnClickListener(myClick);
		//长期有效勾选事件
		islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()  {
			@Override 
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					date_box.setVisibility(View.GONE);
					market_islong_range = 1;
				}else{
					date_box.setVisibility(View.VISIBLE);
					market_islong_range = 0;
				}
			}  
        });
	}
	/**
	 * @function 初始化所有数据
	 */
	private void getData(Integer id){  
		// Posts only the session id to URLupdate+id. A failed request is ignored, leaving the form
		// blank while submit still targets market_id.
		RequestBody formBody = new FormBody.Builder().add("cookieSessionId", sessionId).build();
		OkHttpClient mOkHttpClient=new OkHttpClient();
		final Request request=new Request.Builder().url(URLupdate+id).post(formBody).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				
			}
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				if(arg1!=null){
					final String sourceString = arg1.body().string();
					Gson mGson = new Gson();
					// The body is read on the OkHttp worker thread. The province is not copied
					// from the record, so market_province stays null unless picked again, and
					// submit then omits it.
					MySubscribeModel2 mst = mGson.fromJson(sourceString, MySubscribeModel2.class);
					market_id = mst.getId();
					market_title = mst.getTitle();
					market_state = mst.getRunStatus();
					market_type_id = mst.getInfoType();
					market_islong_range = mst.getIsnotValid();
					market_start_date = mst.getStartDate();
					market_end_date = mst.getEndDate();
					market_city = mst.getCity();
					// The thread does nothing but post the view updates to the UI thread, where
					// all widget changes must run.
					new Thread(){
					    public void run() {
					        runOnUiThread(new Runnable(){
					            public void run() {
					            	title.setText(market_title);
									// A value other than 0 or 1, or none, leaves both the date box
									// and the checkbox as they are.
									if(Integer.valueOf(0).equals(market_islong_range)){
										date_box.setVisibility(View.VISIBLE);
										islong_range.setChecked(false);
										start_date.setText(market_start_date);
										end_date.setText(market_end_date);
									}else if(Integer.valueOf(1).equals(market_islong_range)){
										date_box.setVisibility(View.GONE);
										islong_range.setChecked(true);
									}
									// A null or empty city shows the "请选择" prompt instead.
									if(market_city != null && !market_city.equals("")){
										area_select.setText(market_city);
									}else{
										area_select.setText("请选择");
									}
									String[] state_name = {"暂停","订阅中","已失效"};//状态
									// market_state indexes this array, so only 0, 1 or 2 are
									// valid; the same order is used by the state picker, where the
									// chosen index is stored as market_state; none leaves it empty.
									if(market_state != null){
										state.setText(state_name[market_state]);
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
	 * @function 时间选择框架
	 */
	@Override
	public void positiveListener() {
		// The flag set by the start_date or end_date click decides which field takes the picked
		// day. The text is written as year/month/day without padding and parsed at submit with
		// "yyyy/MM/dd", which accepts one-digit months and days because slashes separate the
		// fields.
		if(start_date_flag){
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			start_date.setText(year+"/"+month+"/"+day);
			market_start_date = start_date.getText().toString();
			// Clearing the flag keeps a later confirm from overwriting this date when the other
			// one is picked.
			start_date_flag =false;
		}
		if(end_date_flag){
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			end_date.setText(year+"/"+month+"/"+day);
			market_end_date = end_date.getText().toString();
			end_date_flag =false;
		}
	}

	@Override
	public void negativeListener() {
		// 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
		start_date_flag = false;
		end_date_flag = false;
	}
	/**
	 * @function 点击事件内部类
	 */
	private class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(MarketTakeReadPublishSelfActivity.this);
			// A new client is built on every click; only the submit and type branches use it.
			OkHttpClient mOkHttpClient=new OkHttpClient();
			switch(v.getId()){
				case R.id.pro_back: //退出键
					finish();
					break;
				case R.id.area_select://省市直辖市选择框
					// Swaps the summary row for the province/city panel; the back branch swaps
					// them again.
					area_selected_box.setVisibility(View.VISIBLE);
					area_select_box.setVisibility(View.GONE);
					break;
				case R.id.back://返回到省市直辖市框
					area_select_box.setVisibility(View.VISIBLE);
					area_selected_box.setVisibility(View.GONE);
					// At most the first three characters of market_city are shown.
					if(market_city!=""&&!select_city.getText().toString().equals("请选择城市")){
						area_select.setText(market_city.substring(0, Math.min(3, market_city.length())));
					}else{
						area_select.setText("请选择");
						market_city = "";
					}
					break;
				//省份名称选择
				case R.id.select_province:	
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("", "");
					// The result string is parsed as Province, and its names fill the dialog in
					// list order, so the clicked index also selects the matching entry for its id.
					HttpOK.getInstance(MarketTakeReadPublishSelfActivity.this).requestAsyn("get/province", 0,params,new ReqCallBack<Object>() {
						@Override
						public void onReqSuccess(Object result) {
							if(result!=null){
								final String sourceString = result.toString();
								Province pro = gson.fromJson(sourceString, Province.class);
								pro.getCode();
								pro.getMsg();
								final List<Province.DataProvince> list = pro.getData();
								final String[] str_items = new String[list.size()];
								for(int i=0;i<list.size();i++){
									str_items[i] = list.get(i).getName();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(MarketTakeReadPublishSelfActivity.this);
								builder.setItems(str_items, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										select_province.setText(str_items[which]);
										// Kept for the city branch, which appends it to the city
										// request path.
										provinceId = list.get(which).getId().toString();
										// Picking "全国" sets the whole country as the area, clears
										// the city and closes the area picker at once; any other
										// province clears the city and keeps the picker open so a
										// city can be chosen next.
										if(str_items[which].equals("全国")){  
											market_province = select_province.getText().toString(); 
											area_select.setText(str_items[which]);
											area_select_box.setVisibility(View.VISIBLE);
											area_selected_box.setVisibility(View.GONE);
											select_city.setText("请选择城市");
											market_city = "";
										}else{
											market_province = select_province.getText().toString(); 
											select_city.setText("请选择城市");
											market_city = "";
										}	
									}
								}).show();
							}
						}
						@Override
						public void onReqFailed(String errorMsg) {	
						}
					});
					break;
				//市名称选择
				case R.id.select_city:
					if(provinceId != ""&&provinceId != null){
						// For id "0" no city list is requested; the area becomes 全国 and the panel
						// closes, with market_city already cleared when that province was picked.
						if(provinceId.equals("0")){
							area_select.setText("全国");
							select_city.setText("请选择城市");
							area_select_box.setVisibility(View.VISIBLE);
							area_selected_box.setVisibility(View.GONE);
							return ;
						}else if(!provinceId.equals("0") && provinceId != ""){
							HashMap<String, String> params2 = new HashMap<String, String>();
							params2.put("", "");
							// Requests the cities of the chosen province; names and entries share
							// indexes as in the province list.
							HttpOK.getInstance(MarketTakeReadPublishSelfActivity.this).requestAsyn("get/city/"+provinceId, 0,params2,new ReqCallBack<Object>() {
								@Override
								public void onReqSuccess(Object result) {
									if(result!=null){
										final String sourceString = result.toString();
										final City cy = gson.fromJson(sourceString, City.class);
										cy.getCode();
										cy.getMsg();
										final List<City.DataCity> list = cy.getData();
										final String[] str_items = new String[list.size()];
										for(int i=0;i<list.size();i++){
											str_items[i] = list.get(i).getName();
										}
										AlertDialog.Builder builder = new AlertDialog.Builder(MarketTakeReadPublishSelfActivity.this);
										builder.setItems(str_items, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												select_city.setText(str_items[which]);
												// Only market_city changes here; area_select shows
												// the city after the back branch runs.
												market_city = select_city.getText().toString();	
											}
										}).show();
									}
								}
								@Override
								public void onReqFailed(String errorMsg) {	
								}
							});
						}
					}else{
						Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
					}
					break;
				//开始日期选择
				case R.id.start_date:
					// The flag is set before the dialog opens so positiveListener knows which
					// field to fill.
					start_date_flag = true;
					mTimePickerDialog.showDatePickerDialog();
					break;
				//结束日期选择
				case R.id.end_date:
					end_date_flag = true;
					mTimePickerDialog.showDatePickerDialog();
					break;
				//状态选择
				case R.id.state:
					// Same order as state_name in getData, so the clicked index stored in
					// market_state maps back to the same name when the record is loaded.
					final String[] str_items = new String[3];
					str_items[0] = "暂停";
					str_items[1] = "订阅中";
					str_items[2] = "已失效";
					AlertDialog.Builder builder = new AlertDialog.Builder(MarketTakeReadPublishSelfActivity.this);
					builder.setItems(str_items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, final int which) {
							// As in getData, the thread only posts the update to the UI thread.
							new Thread(){
							    public void run() {
							        runOnUiThread(new Runnable(){
							            public void run() {
											state.setText(str_items[which]);  //支持修改
											market_state = which;
							            }
							        });
									}
							}.start();  
						}
					}).show();
					break;
				//点击提交事件
				case R.id.submit:
					MySubscribe  mms = new MySubscribe();
					// The title is always re-read from the EditText, so typed edits need no
					// listener.
					market_title = title.getText().toString();//标题
					//判断基本信息是否填写完成
					if(!market_title.equals("") && market_type_id != null && market_state != null
							&& (market_islong_range == null || market_islong_range != 0 || market_start_date != null && market_end_date != null)){	
						mms.setId(market_id);//市场资讯id
						mms.setTitle(market_title);  //市场信息标题
						mms.setRunStatus(market_state);  //市场信息状态
						mms.setInfoType(market_type_id);  //市场信息选择类型
						mms.setSubscribeType(10); //市场的订阅类型
						//长期有效勾选
						if(market_islong_range == null){
							market_islong_range = 1;
						}
						if(market_islong_range !=null){
							mms.setIsnotValid(market_islong_range);
							//非长期有效时解析起止时间
							if(market_islong_range==0){
								SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
								try {
									// Both dates are parsed only when long-term validity is off,
									// so they must have been picked first (checked above).
									mms.setStartDate(format.parse(market_start_date));
									mms.setEndDate(format.parse(market_end_date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}else{
								mms.setStartDate(null);
								mms.setEndDate(null);
							}
						}
						//已选择省份、城市时才设置地区
						if(market_province!=null){
							mms.setProvince(market_province);
						}
						if(market_city!=null){
							mms.setCity(market_city);
						}
						//定义Gson解析
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create(); 
						String json =gson.toJson(mms); 
						// The payload travels as a form field named json next to the session id.
						final Request requestsave=new Request.Builder().url(URLsave).post(new FormBody.Builder().add("json",json).add("cookieSessionId",sessionId).build()).build();
						mOkHttpClient.newCall(requestsave).enqueue(new Callback() {
							@Override
							public void onFailure(Call arg0, IOException arg1) {
								Log.e("aaa", "保存请求数据失败");
							}
							@Override
							public void onResponse(Call arg0, Response arg1) throws IOException {
								if(arg1!=null){
									String sourceString = arg1.body().string();
									ResultModel rm = gson.fromJson(sourceString, ResultModel.class);
									// Only a success value of 1 closes the screen. The toast uses
									// the application context, so it still shows after finish().
									if(rm.getSuccess()==1){
					            		finish();
										// This callback runs on an OkHttp worker thread, so the
										// Toast is shown on the UI thread.
										runOnUiThread(new Runnable() { @Override public void run() {
										Toast.makeText(getApplicationContext(), "发布成功",Toast.LENGTH_SHORT).show();
										} });
									}else{
										runOnUiThread(new Runnable() { @Override public void run() {
										Toast.makeText(getApplicationContext(), "发布异常请重新尝试",Toast.LENGTH_SHORT).show();
										} });
									}
								}else{
									Log.e("aaa", "应答为空");
								}	
							}
						});		
					}else{//如果基本信息中的必填信息为空则不能提交
						Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
					}
					break;
				//资讯类型选择
				case R.id.market_type:
					// Posts a form with one empty field; the reply is a JSON array of SysTypeBag
					// whose names and ids are copied into parallel arrays by index.
					final Request request2=new Request.Builder().url(selectURL).post(new FormBody.Builder().add("","").build()).build();
						mOkHttpClient.newCall(request2).enqueue(new Callback() {	
							@Override
							public void onFailure(Call arg0, IOException arg1) {
								Log.e("aaa", "请求数据失败");
							}
							@Override
							public void onResponse(Call arg0, Response arg1) throws IOException {
								if(arg1!=null){
									final String sourceString = arg1.body().string();
									Log.e("aaa", sourceString);
									Gson mGson = new Gson();
									SysTypeBag[] cpc  = mGson.fromJson(sourceString,SysTypeBag[].class);
									List<SysTypeBag> list2 = Arrays.asList(cpc);
									// An empty list is only logged and no dialog opens, so
									// market_type_id keeps its old value.
									if(list2.size()>0){
										final String[] str_items = new String[list2.size()];
										final Integer[] str_ids = new Integer[list2.size()];
										for(int i=0;i<list2.size();i++){
											Log.e("aaa", "list2最终获得数据:"+list2.get(i).getName().toString()+"&&&&");
											str_items[i]=list2.get(i).getName().toString();
											str_ids[i]=list2.get(i).getId();
										}
										// This is the OkHttp worker thread, so the dialog is
										// built and shown on the UI thread.
										runOnUiThread(new Runnable() { @Override public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(MarketTakeReadPublishSelfActivity.this);
										builder.setItems(str_items, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,final int which) {
												// The item click runs on the UI thread; the label and
												// id are still updated through runOnUiThread.
												new Thread(){
												    public void run() {
												        runOnUiThread(new Runnable(){
												            public void run() {
																market_type.setText(str_items[which]);
																// The id is taken from the parallel array at the
																// clicked index, matching the shown name.
																market_type_id = str_ids[which];
												            }
												        });
														}
												}.start();  
											}
										}).show();
										} });
									}else{
										Log.e("aaa", "list2为0应答为空");
									}
								}else{
									Log.e("aaa", "应答为空");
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
