/*
 * Drives a form screen that creates or edits a subscription record, which is sent as JSON with
 * subscribe type 4. onCreate reads the session id from shared preferences and binds the views.
 * When the launching intent carries extras, getData fetches the existing record and fills the
 * form. Picks come in through one click listener: network-fed list dialogs for machine type,
 * detail category, province and city, a fixed list for state, and a shared date picker whose
 * confirm callback uses the start and end flags to know which date to fill. Each pick is held in a
 * hire_* field; the submit branch checks them, packs them into a MySubscribe and posts it with the
 * session id, and a success reply closes the screen.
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements TimePickerDialog.TimePickerDialogInterface so the shared date picker reports confirm
 * and cancel back through positiveListener and negativeListener.
 */
@SuppressLint("NewApi")
public class InhireTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface{

    // 返回键
    private LinearLayout pro_back;
	// 是否长期
	private CheckBox islong_range;
	// 选择起止日期的LinearLayout
	private LinearLayout date_box;
	// 标题
	private EditText title;
	// 设备类型
	private TextView machine_type;
	// 细化类别
	private TextView public_infocol;
	// 开始日期
	private TextView start_date;
	// 结束日期
	private TextView end_date;
	// 状态
	private TextView state;
	// 完成按钮
	private LinearLayout submit;
	// 日期选择
    private TimePickerDialog mTimePickerDialog;
	//切换省市区
	private LinearLayout area_select_box;
	/**
	 * Two alternating panels: area_select_box holds the summary label area_select, and
	 * area_selected_box holds the province and city pickers; each toggle in MyClick shows one
	 * panel and hides the other.
	 */
	private LinearLayout area_selected_box;
	private TextView area_select;
	//区域地址
	private TextView select_province;
	private TextView select_city;
	private TextView back;
	private TextView province;
	private TextView city;
	// Gson
	private Gson gson;
	// 接口方法
	private BaseEvent be = new BaseEvent();
	
	// 缓存类
    private SharedPreferencesHelper mSharePreferenceUtil;
    // 登录信息
    private String sessionId = "";	
    //请求接口
	private String selectURL3 = be.getBaseUrl() + "/column/machine/get/typebag";
	/**
	 * Detail category list endpoint; the public_infocol branch appends the chosen machine type id
	 * to this path.
	 */
	private String selectURL4 = be.getBaseUrl() + "/column/machine/get/type/";
	private String URLsf = be.getBaseUrl() + "/get/province";
	private String URLcs = be.getBaseUrl() + "/get/city/";
	/**
	 * Both new and edited records are posted here; only the id inside the JSON differs between the
	 * two cases.
	 */
	private String URLsave = be.getBaseUrl() + "/me/publish/subscribe/save";
	/**
	 * getData appends the id from the launching intent to this path to load an existing record.
	 */
	private String URLupdate = be.getBaseUrl() + "/me/publish/subscribe/";
	
	// 参数定义
	private Integer hire_id;
	private String hire_title;
	/**
	 * Stays null until the checkbox changes or a record loads; 0 means dated and 1 long-term, and
	 * submit treats null as 1.
	 */
	private Integer hire_islong_range = null ;
	private String hire_start_date;
	private String hire_end_date;
    private Integer hire_state;
	private String hire_pro_type;
	/**
	 * Set by the machine type dialog or by a loaded record; both the submit check and the detail
	 * category request need it.
	 */
	private Integer hire_type_id = null;
	private String hire_province;
	private String hire_city;
	private String hire_public_infocol;
	/**
	 * Detail category id; optional at submit, where it is copied to the record as it stands.
	 */
	private Integer public_infocol_id = null;
	/**
	 * Province id kept as a string; it stays null until a province is picked, and the city branch
	 * treats "0" as the nationwide choice.
	 */
	private String provinceId = null;
	/**
	 * The flags are set just before the date picker opens so positiveListener knows which label to
	 * fill; each is cleared after use or on cancel.
	 */
	private boolean start_date_flag;
	private boolean end_date_flag;

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause closes it.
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
        super.setContentView(R.layout.activity_inhire_take_read_publish);
        gson = new Gson();
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// Falls back to an empty string when no session is stored; the value is sent as
		// cookieSessionId with the record load and with the save.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		// Views must be bound before getData, because its callback writes into them.
		findMyView();
		Intent intent2=getIntent();
		Bundle bundle=intent2.getExtras();
		if (bundle!= null) {
			// Bundle.getInt returns 0 for a missing key, so any non-null extras bundle leads to a
			// record load.
			Integer id=bundle.getInt("id");
			hire_id = id;//加载失败时提交仍修改这一条
			getData(id);
		}

	}
	/**
	 * Creates the date picker, binds the views and routes each clickable view to one shared
	 * MyClick instance; the checkbox gets a listener of its own.
	 */
	private void findMyView(){
		mTimePickerDialog = new TimePickerDialog(this);
		pro_back= (LinearLayout) findViewById(R.id.pro_back);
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
		back = (TextView) findViewById(R.id.back);//返回键
        //实例化点击方法类
		MyClick clickListener = new MyClick();
        pro_back.setOnClickListener(clickListener);
        // MyClick has no case for the title id, so clicking the title runs no branch.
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
    	// 如果选中长期订阅则隐藏日期选择
    	islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					date_box.setVisibility(View.GONE);
					// These are the same codes that submit sends as isnotValid.
					hire_islong_range = 1;
				} else {
					date_box.setVisibility(View.VISIBLE);
					hire_islong_range = 0;
				}
			}
		});
	}
	/**
	 * 从个人中心承接发布进入填写信息界面通过接口获取需要的赋值
	 * @param id ID值
	 */
	
	private void getData(Integer id){
		// Only the session id goes in the form body; the record id travels in the path, so id 12
		// requests URLupdate followed by 12.
		RequestBody formBody = new FormBody.Builder().add("cookieSessionId", sessionId).build();
    	final OkHttpClient mOkHttpClient = new OkHttpClient();   	
    	Request request = new Request.Builder().url(URLupdate + id).post(formBody).build();
    	mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response)throws IOException {
				// OkHttp calls this on a background thread, so the fields are filled here and the
				// views are set later on the UI thread.
				if(response != null){
					String str = response.body().string();
					Gson gson = new Gson();
					MySubscribeModel2 model = gson.fromJson(str,MySubscribeModel2.class );
					// The id returned by the server replaces the one taken from the intent.
					hire_id = model.getId();
					hire_title = model.getTitle();
					hire_pro_type = model.getTypebagName();
					hire_public_infocol = model.getTypeName();
					public_infocol_id = model.getPublicInfocol();
					hire_state = model.getRunStatus();
					hire_type_id = model.getInfoType();
					hire_islong_range = model.getIsnotValid();
					hire_start_date = model.getStartDate();
					hire_end_date = model.getEndDate();
					hire_city = model.getCity();
                    // The spawned thread does nothing but post the view updates to the UI thread.
                    new Thread(){
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									title.setText(hire_title);
									machine_type.setText(hire_pro_type);
									if (hire_public_infocol != null) {
										public_infocol.setText(hire_public_infocol);
									}
									// isnotValid uses the same values as the checkbox listener: 0
									// means a bounded period with dates shown, 1 means long-term
									// with the date box hidden; none leaves both as they are.
									if (Integer.valueOf(0).equals(hire_islong_range)) {
										date_box.setVisibility(View.VISIBLE);
										islong_range.setChecked(false);
										start_date.setText(hire_start_date);
										end_date.setText(hire_end_date);
									} else if (Integer.valueOf(1).equals(hire_islong_range)) {
										date_box.setVisibility(View.GONE);
										islong_range.setChecked(true);
									}
								// A missing or empty city shows the placeholder label instead.
								if(hire_city != null && !hire_city.equals("")) {
									area_select.setText(hire_city);
								}else{
									area_select.setText("请选择");
								}
									// hire_state is used as the index, so codes 0 to 2 map to the
									// three labels in the same order as the state dialog.
									String[] state_name = {"暂停","订阅中","已失效"};
									if (hire_state != null) {
										state.setText(state_name[hire_state]);
									}
								}
							});
						};	
					}.start();
				}
			}
			@Override
			public void onFailure(Call call, IOException arg1) {
			}
		});
		
	}
	//日期选择确认回调
	@Override
	public void positiveListener() {
		// The date is written without zero padding, so year 2024, month 3 and day 5 give
		// "2024/3/5"; submit later parses this with yyyy/MM/dd, and SimpleDateFormat accepts the
		// unpadded numbers.
		if (start_date_flag) {
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();		
			start_date.setText(year+"/"+month+"/"+day);
			hire_start_date = start_date.getText().toString();
			start_date_flag = false;
		}
		// This is a separate check, so if both flags were set, one confirm writes the same date to
		// both labels.
		if (end_date_flag) {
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
    //点击事件类
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final Intent intent = new Intent();
			AlertDialog.Builder builder = new AlertDialog.Builder(InhireTakeReadPublishActivity.this);
			// A new client is built on every click; the machine type, detail category and submit
			// branches send their requests through it.
			OkHttpClient mOkHttpClient = new OkHttpClient();
        switch(v.getId()){
        case R.id.pro_back:
        	InhireTakeReadPublishActivity.this.finish();
            break; 
			case R.id.select_city:
				// A city can only be chosen after a province; without one, a toast asks for the
				// province.
				if (provinceId != "" && provinceId != null) {
					// Id "0" is the nationwide choice: no city list is fetched, the summary reads
					// 全国 and the panel returns to it.
					if(provinceId.equals("0")){
						area_select.setText("全国");
						select_city.setText("请选择城市");
						area_select_box.setVisibility(View.VISIBLE);
						area_selected_box.setVisibility(View.GONE);
					}else if(!provinceId.equals("0") && provinceId != ""){
						//获取城区信息
							HashMap<String, String> map = new HashMap<>();
					    	map.put("", "");
							// The path is relative and carries the province id, so id 11 requests
							// get/city/11; the map holds one placeholder entry.
							HttpOK.getInstance(InhireTakeReadPublishActivity.this).requestAsyn("get/city/"+provinceId, 0, map, new ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object result) {
								if (result != null) {
									String str = result.toString();
									City city = gson.fromJson(str, City.class);	
									city.getCode();
									city.getMsg();
									// Names are copied in list order, so the dialog position picks
									// the matching city.
									final List<City.DataCity> list = city.getData();
									final String[] str_items = new String[list.size()];							
									for (int i = 0; i < list.size(); i++) {
										str_items[i] = list.get(i).getName();
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(InhireTakeReadPublishActivity.this);
									builder.setItems(str_items,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											select_city.setText(str_items[which]);
											// hire_city keeps the full name; the back branch
											// shortens only the summary label.
											hire_city = select_city.getText().toString();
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
			case R.id.select_province:				
				//获取省份信息
					HashMap<String, String> map = new HashMap<>();
			    	map.put("", "");
					// Loads the province list each time the label is clicked and shows it as a
					// pick list.
					HttpOK.getInstance(InhireTakeReadPublishActivity.this).requestAsyn("get/province", 0, map, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						if (result != null) {
							String str = result.toString();
							Province province = gson.fromJson(str, Province.class);	
							province.getCode();
							province.getMsg();
							final List<Province.DataProvince> list = province.getData();
							final String[] str_items = new String[list.size()];							
							for (int i = 0; i < list.size(); i++) {
								str_items[i] = list.get(i).getName();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(InhireTakeReadPublishActivity.this);
							builder.setItems(str_items,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									select_province.setText(str_items[which]);
									// The id is kept as a string so that the city branch can
									// compare it with "0".
									provinceId = list.get(which).getId().toString();
									// Picking "全国" resets the city to an empty string and returns
									// to the summary box. Any other province resets the city label
									// and hire_city, so no city of the old province is saved.
									if (str_items[which].equals("全国")) {
										hire_province = select_province.getText().toString();
										area_select.setText(str_items[which]);
										//返回到全国的Box
										area_select_box.setVisibility(View.VISIBLE);
										area_selected_box.setVisibility(View.GONE);
										//重置市的区域
										select_city.setText("请选择城市");
                                        hire_city = "";
									}else{
										hire_province = select_province.getText().toString();
										select_city.setText("请选择城市");
										hire_city = "";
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
			case R.id.back://省市区选择的返回键
				// Leaving the picker panel always returns to the summary panel before the label is
				// updated.
				area_select_box.setVisibility(View.VISIBLE);
				area_selected_box.setVisibility(View.GONE);
				// On return, the summary shows at most the first three characters of the chosen city.
				// The label check tells a real pick apart from the reset placeholder.
				if(hire_city != "" && !select_city.getText().toString().equals("请选择城市")) {
					// For example 石家庄市 becomes 石家庄, while 北京 stays whole because Math.min caps the
					// end index at the length.
					area_select.setText(hire_city.substring(0, Math.min(3, hire_city.length())));
				}
				else {
					area_select.setText("请选择");
					// Clearing hire_city here means submit sends an empty city when no real city
					// was picked.
					hire_city = "";
				}

				break;
			case R.id.area_select:
				// Opens the province and city picker panel in place of the summary.
				area_selected_box.setVisibility(View.VISIBLE);
				area_select_box.setVisibility(View.GONE);
				//显示省市选择区域
				break;
		
			case R.id.submit:
				MySubscribe obj = new MySubscribe();
				// The title is read from the field at submit time, not on each edit.
				hire_title = title.getText().toString();
				// This check requires a title, a machine type and a state, and both dates for a
				// dated subscription.
				if (!hire_title.equals("") && hire_type_id != null && hire_state != null
						&& (hire_islong_range == null || hire_islong_range != 0 || hire_start_date != null && hire_end_date != null)) {
					// 对实体中参数赋值
					obj.setId(hire_id);
					obj.setTitle(hire_title);
					obj.setRunStatus(hire_state);
					obj.setInfoType(hire_type_id);
					obj.setPublicInfocol(public_infocol_id);
					// Every submit from this screen sends subscribe type 4.
					obj.setSubscribeType(4);
                    // A form never touched by the checkbox or by a load is sent as long-term.
                    if(hire_islong_range == null){
                        hire_islong_range = 1;
                    }
					if (hire_islong_range != null) {
						obj.setIsnotValid(hire_islong_range);
						if (hire_islong_range == 0) {
							// 按格式转化为date
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
							try {
								// A parse failure is only logged; the request is still sent, and
								// any date that failed to parse is not set on obj.
								obj.setStartDate(sdf.parse(hire_start_date));
								obj.setEndDate(sdf.parse(hire_end_date));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						} else {
							obj.setStartDate(null);
							obj.setEndDate(null);
						}
					}
					// Province and city are set only when they are non-null; getData loads a city
					// but no province, so an edited record that is not re-picked sends no province
					// field from here.
					if (hire_province != null) {
						obj.setProvince(hire_province);
					}
					if (hire_city != null) {
						obj.setCity(hire_city);
					}
					// This Gson writes Date fields in yyyy-MM-dd'T'HH:mm:ss.SSS form, and the
					// callback below uses the same instance to read the reply.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
					String str = gson.toJson(obj);
				// The JSON carries hire_id, which is null when the screen was opened without
				// extras.
				Request requestsave = new Request.Builder().url(URLsave)
				.post(new FormBody.Builder()
						.add("json",str)
						.add("cookieSessionId",sessionId)
						.build())
				.build();
				mOkHttpClient.newCall(requestsave).enqueue(new okhttp3.Callback() {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						if(response != null){
							String str = response.body().string();
							ResultModel rm = gson.fromJson(str,ResultModel.class);
							// Only a success value of 1 closes the screen; any other value leaves
							// the form open for another try.
							if(rm.getSuccess() == 1){//发布成功
								finish();
								// OkHttp runs this callback on a background thread, so the Toast
								// is shown on the UI thread.
								runOnUiThread(new Runnable() { @Override public void run() {
								Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
								} });
							}else{
								runOnUiThread(new Runnable() { @Override public void run() {
								Toast.makeText(getApplicationContext(), "发布异常请重新尝试", Toast.LENGTH_SHORT).show();
								} });
							}
							
						}else{
							Log.e("aaa", "应答为空");
						}
					}
					
					@Override
					public void onFailure(Call call, IOException arg1) {
						Log.e("aaa", "保存请求数据失败");
					}
				});
				}else {
					Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.start_date://开始时间
				// 标记开始日期并调起日期选择器
				start_date_flag = true;
				mTimePickerDialog.showDatePickerDialog();
				break;
			case R.id.end_date:
				// 标记结束日期并调起日期选择器
				end_date_flag = true;
				mTimePickerDialog.showDatePickerDialog();
				break;
				case R.id.state:
					// The chosen position is stored as hire_state, so picking 订阅中 stores 1, the
					// same index getData uses to show the label.
					final String[] str_items = new String[3];
					str_items[0] = "暂停";
					str_items[1] = "订阅中";
					str_items[2] = "已失效";
					AlertDialog.Builder builder2 = new AlertDialog.Builder(InhireTakeReadPublishActivity.this);
					builder2.setItems(str_items,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							final int finalWhich = which;
							//非主线程
							new Thread(){
								public void run() {
									runOnUiThread(new Runnable() {	
										@Override
										public void run() {
											state.setText(str_items[finalWhich]);
											hire_state = finalWhich;
										}
									});
								};	
							}.start();				
						}
					}).show();
					break;
			case R.id.machine_type:
				// Posts a form with one empty-named placeholder field; the reply is parsed as a
				// JSON array of SysTypeBag.
				Request request3 = new Request.Builder().url(selectURL3)
						.post(new FormBody.Builder()
								.add("", "")
								.build())
						.build();
				
				mOkHttpClient.newCall(request3).enqueue(new okhttp3.Callback() {
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						if(response != null){
							String str = response.body().string();
							Log.e("aaa",str);
							Gson gson = new Gson();
							SysTypeBag[]cpc= gson.fromJson(str, SysTypeBag[].class);
							List<SysTypeBag> list = Arrays.asList(cpc);
							// An empty array is only logged, so no dialog appears.
							if(list.size() > 0){
								final String[] str_items = new String[list.size()];
								// Parallel arrays: the dialog returns one position, which picks
								// both the label and the id.
								final Integer[] str_ids = new Integer[list.size()];
								for(int i = 0;i < list.size();i++){
									Log.e("aaa", "list2最终获得数据:"+list.get(i).getName().toString()+"&&&&");
									str_items[i] =list.get(i).getName().toString();
									str_ids[i] = list.get(i).getId();									
								}
								// This is the OkHttp callback thread, so the list dialog is built
								// and shown on the UI thread.
								runOnUiThread(new Runnable() { @Override public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(InhireTakeReadPublishActivity.this);
								builder.setItems(str_items,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										final int finalWhich = which;
										//非主线程
										new Thread(){
											public void run() {
												runOnUiThread(new Runnable() {	
													@Override
													public void run() {
														machine_type.setText(str_items[finalWhich]);
														// Picking another machine type leaves
														// public_infocol_id and its label as they were.
														hire_type_id = str_ids[finalWhich];
													}
												});
											};	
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
					@Override
					public void onFailure(Call call, IOException arg1) {
						Log.e("aaa", "请求数据失败");
					}
				});
				break;
			case R.id.public_infocol:
				// A type id of 0 counts as no pick, so the detail list is requested only for a
				// real type id.
				if(hire_type_id == null ||hire_type_id == 0){
					Toast.makeText(getApplicationContext(), "请先选择工程类别", Toast.LENGTH_SHORT).show();	
				}else{
					//工程类别存在有效值去请求细化类别(list4)
					Request request4 = new Request.Builder().url(selectURL4+String.valueOf(hire_type_id))
							.post(new FormBody.Builder()
									.add("typebagId", hire_type_id.toString())
									.build())
									.build();
					
					mOkHttpClient.newCall(request4).enqueue(new okhttp3.Callback() {
						@Override
						public void onResponse(Call call, Response response)
								throws IOException {
							if(response != null){
								String str = response.body().string();
								Log.e("aaa",str);
								Gson gson = new Gson();
								SysType[]cpc= gson.fromJson(str,SysType[].class);
								List<SysType> list = Arrays.asList(cpc);
								// An empty reply only logs, so the detail category label keeps its
								// value.
								if(list.size() > 0){
									final String[] str_items = new String[list.size()];
									final Integer[] str_ids = new Integer[list.size()];
									for(int i = 0;i < list.size();i++){
										Log.e("aaa", "list4最终获得数据:"+list.get(i).getName().toString()+"&&&&");	
										str_items[i] =list.get(i).getName().toString();
										str_ids[i] = list.get(i).getId();									
									}
									// As for the machine type list, the dialog is created on the
									// UI thread, not on the OkHttp callback thread.
									runOnUiThread(new Runnable() { @Override public void run() {
									AlertDialog.Builder builder4 = new AlertDialog.Builder(InhireTakeReadPublishActivity.this);
									builder4.setItems(str_items,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											final int finalWhich = which;
											//非主线程
											new Thread(){
												public void run() {
													runOnUiThread(new Runnable() {	
														@Override
														public void run() {
															public_infocol.setText(str_items[finalWhich]);
															// Stored for submit, which copies it to the record
															// even when it is null.
															public_infocol_id = str_ids[finalWhich];
															Log.e("aaa", "id4ha"+String.valueOf(public_infocol_id));
														}
													});
												};	
											}.start();				
										}
									}).show();
									} });
								}else{
									Log.e("aaa", "list4为0应答为空");
								}
								
							}else{
								Log.e("aaa", "应答为空");
							}
						}
						@Override
						public void onFailure(Call call, IOException arg1) {
							Log.e("aaa", "请求数据失败");
						}
					});
					
				}
					break;
        }
		}	
	}
}
