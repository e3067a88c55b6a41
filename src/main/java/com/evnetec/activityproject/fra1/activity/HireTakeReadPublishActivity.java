/*
 * Lets the user create or edit a rental subscription: a title, a two-level machine type, a region,
 * a date range or long-term flag, and a state, then submit it. When the screen is launched with an
 * "id" extra, getData loads that record over OkHttp and fills the views on the UI thread. All
 * clicks go through one MyClick listener, which fetches option lists from the server, shows them
 * in item dialogs, and writes each choice to both a view and a hire_ field. The shared date picker
 * reports back through positiveListener and negativeListener. Submit checks the hire_ fields,
 * packs them into a MySubscribe, serialises it with Gson and posts it to the save URL.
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
 * 招租求租中的发布页
 */
@SuppressLint("NewApi") 
   public class HireTakeReadPublishActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface{
	
	/**
	 * be only supplies the base URL for the endpoint strings below. Field initialisers run in
	 * declaration order, so it must come before them.
	 */
	private BaseEvent be=new BaseEvent();
	private EditText title;//发布标题
	private LinearLayout pro_back,date_box;
	private TextView machine_type,public_infocol,start_date,end_date,state,area_select,back;//工程机型,公开信息,开始时间,结束时间，订阅状态,地区选择,返回键
	private TextView select_province,select_city;//省市选择框
	private LinearLayout area_selected_box,submit;
	private LinearLayout area_select_box;//地区选择默认框
	private CheckBox islong_range;//长期checkbox
	/**
	 * A flag is set just before the shared date picker opens. positiveListener writes the picked
	 * date into the field whose flag is set, then clears that flag.
	 */
	private boolean start_date_flag,end_date_flag;//判断点击的是开始时间还是结束时间的标志

	/**
	 * Endpoint for the first-level machine-type list. selectURL4 gets the chosen first-level id
	 * appended to fetch the second-level list.
	 */
	private String selectURL3=be.getBaseUrl()+"/column/machine/get/typebag";
	private String selectURL4=be.getBaseUrl()+"/column/machine/get/type/";
	private String URLsf=be.getBaseUrl()+"/get/province";
	private String URLcs=be.getBaseUrl()+"/get/city/";
    private String URLsave=be.getBaseUrl()+"/me/publish/subscribe/save";
    /**
     * getData appends the record id to this path to fetch one subscription for editing.
     */
    private String URLupdate=be.getBaseUrl()+"/me/publish/subscribe/";
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Stays empty when no session is stored. The value is sent as the cookieSessionId form field
     * on both load and save.
     */
    private String sessionId="";
    
    private String hire_title;//招租：标题
    /**
     * null means the checkbox was never touched and no record set it; submit then treats null as
     * long-term and stores 1. A value of 0 means start and end dates are required.
     */
    private Integer hire_islong_range=null;//招租：是否长期
    /**
     * Set by the first-level dialog or loaded from the record's infoType. The second-level request
     * only runs when this is non-null and non-zero.
     */
    private Integer hire_type_id=null;//招租：租赁机型
    /**
     * Id picked from the second-level list and sent as publicInfocol on submit. It may stay null.
     */
    private Integer public_infocol_id=null;//公开信息
	private String hire_start_date;//招租：开始时间
	private String hire_end_date;//招租：结束时间
	/**
	 * Index into the three state names (0, 1 or 2). The same number is sent as runStatus.
	 */
	private Integer hire_state;//招租：订阅状态
	private String hire_province;//招租：省
	private String hire_city;//招租：市
	private Gson gson= new Gson();
	private String hire_pro_type;
	private String hire_public_infocol;
	/**
	 * Stays null for a new publish. It is set from the intent extra and then from the loaded
	 * record, so the save targets the existing subscription.
	 */
	private Integer hire_id=null;

    /**
     * Id string of the chosen province. "0" is handled as the nationwide entry, and the city
     * picker will not expand it.
     */
    private String provinceId=null;//省编号

	/**
	 * One date dialog serves both start and end; the flags above decide which field gets the
	 * result.
	 */
	private TimePickerDialog mTimePickerDialog;
	private TextView city ;
	private TextView province;
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		//友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		//友盟
	} 
	@Override
	 protected void onCreate (Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The layout must be set before findMyView, because that method looks up views from it.
	    super.setContentView(R.layout.activity_hire_take_read_publish);
	    mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// The session is read before getData runs, because getData posts it.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");//sessionId放在本地，存在则读，不存在则空值
	    findMyView();
	    Intent intent=getIntent();
	    Bundle bundle=intent.getExtras();
	    // Only an edit launch carries extras; without them the form starts empty for a new
	    // publish.
	    if(bundle!=null){
	    	// Bundle.getInt returns 0 when the "id" key is absent.
	    	Integer id=bundle.getInt("id");
	    	// hire_id is set before the request, so a failed load still submits against this id.
	    	hire_id=id;//加载失败时提交仍修改这一条
	    	getData(id);
	    }
	}
	private void findMyView(){
		 // The dialog is built with this activity, which implements its callback interface, so
		 // confirmed dates come back to positiveListener.
		 mTimePickerDialog = new TimePickerDialog(this);
		 pro_back=(LinearLayout) findViewById(R.id.pro_back);
		 islong_range=(CheckBox) findViewById(R.id.islong_range);
		 date_box=(LinearLayout) findViewById(R.id.date_box);
		 title=(EditText) findViewById(R.id.title);//标题
	     machine_type=(TextView) findViewById(R.id.machine_type);//选择机型
	     public_infocol=(TextView) findViewById(R.id.public_infocol);//选择公开信息
	     start_date=(TextView) findViewById(R.id.start_date);//选择开始时间
	     end_date=(TextView) findViewById(R.id.end_date);//选择结束时间
	     state=(TextView) findViewById(R.id.state);//选择订阅状态
	     area_select_box=(LinearLayout) findViewById(R.id.area_select_box);//地区选择默认框
	     area_selected_box=(LinearLayout) findViewById(R.id.area_selected_box);//已选择省市显示框
	     submit=(LinearLayout) findViewById(R.id.submit);//发布按钮
	     area_select=(TextView) findViewById(R.id.area_select);//地区选择
	     select_province=(TextView) findViewById(R.id.select_province);//省选择框
	     select_city=(TextView) findViewById(R.id.select_city);//市选择框
	     back=(TextView) findViewById(R.id.back);//返回键
	     
	     // A single listener instance serves every view below and branches on the view id.
	     MyClick clickListener=new MyClick();//监听器实例化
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
	     
	     //检查是否长期
		 islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					date_box.setVisibility(View.GONE);//不显示
					hire_islong_range=1;//长期
				}else{
					date_box.setVisibility(View.VISIBLE);//显示
					hire_islong_range=0;
				}
			}});
	}
	/**
	 * 修改订阅-获取单条的详细信息
	 */
	private void getData(Integer id){
		//创建OkHttpClient对象
		RequestBody formBody = new FormBody.Builder()
				.add("cookieSessionId", sessionId).build();//客户端post信息
		// A new client is created per call. The request posts only the session id as a form field
		// to URLupdate plus the id.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
        .url(URLupdate+id)
		.post(formBody).build();//new方式创建客户端，异步任务写法
		// enqueue delivers the callbacks on an OkHttp worker thread. On failure nothing happens,
		// so the form stays blank while hire_id keeps the id from onCreate.
		mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
    	@Override
			public void onFailure(Call arg0, IOException arg1) { //请求失败执行
			}

				@Override
				public void onResponse(Call arg0, Response response) throws IOException {//子线程里执行

				// The body is read once as a string and parsed into MySubscribeModel2. Its values
				// are copied into the hire_ fields that submit sends, so an unchanged edit
				// resubmits the loaded values.
				if (response != null) {
					String str=response.body().string();
					Gson gson = new Gson();
					MySubscribeModel2 model=gson.fromJson(str, MySubscribeModel2.class);
					hire_id=model.getId();
					hire_title=model.getTitle();
                    hire_pro_type=model.getTypebagName();//机型大类
                    hire_public_infocol=model.getTypeName();//公开信息小类
                    public_infocol_id=model.getPublicInfocol();
                    hire_state=model.getRunStatus();
					hire_type_id=model.getInfoType();//机型小类型
					hire_islong_range=model.getIsnotValid();//是否长期
					hire_start_date=model.getStartDate();
					hire_end_date=model.getEndDate();
					hire_city=model.getCity();//市

					// Views may only be touched on the UI thread. This thread does nothing but
					// post the Runnable through runOnUiThread.
					new Thread(){
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							

							@Override
							public void run() {
								title.setText(hire_title);
								machine_type.setText(hire_pro_type);
								// The second-level name replaces the view's text only when the
								// record has one.
								if (hire_public_infocol != null) {
									public_infocol.setText(hire_public_infocol);
								}
								// Only 0 and 1 change the date box and checkbox; any other value,
								// or none, leaves the layout as it is.
								if(Integer.valueOf(0).equals(hire_islong_range)){
									date_box.setVisibility(View.VISIBLE);//不长期就显示日期控件
									islong_range.setChecked(false);
									start_date.setText(hire_start_date);
									end_date.setText(hire_end_date);
								}else if(Integer.valueOf(1).equals(hire_islong_range)){
									date_box.setVisibility(View.GONE);//长期就隐藏日期控件
									islong_range.setChecked(true);//长期复选框显示打钩
								}
								//有城市就显示城市，否则提示选择
								if(hire_city!=null&&!hire_city.equals("")){
									area_select.setText(hire_city);
								}else{
									area_select.setText("请选择");
								}
								// hire_state indexes this array, so 0, 1 and 2 map to the three
								// names in the same order as the state dialog.
								String[] state_name={"暂停","订阅中","已失效"};
								if(hire_state!=null){
									state.setText(state_name[hire_state]);
								}

							}

					});


					}}.start();

	             }
			    }
		   });

	}
	@Override
	public void positiveListener() {
		// Year, month and day are written exactly as the dialog returns them, without zero
		// padding; a month of 5 appears as 5, not 05. The yyyy/MM/dd parser at submit still
		// accepts unpadded numbers.
		if(start_date_flag){
   		  int year = mTimePickerDialog.getYear();
             int month = mTimePickerDialog.getMonth();
             int day =   mTimePickerDialog.getDay();
             start_date.setText(year + "/" + month + "/" + day);//开始日期
			// The displayed text is also kept in hire_start_date, which submit parses into a Date.
			hire_start_date=start_date.getText().toString();
   		  start_date_flag=false;
   	  }
   	  if(end_date_flag){
   		  int year = mTimePickerDialog.getYear();
             int month = mTimePickerDialog.getMonth();
             int day =   mTimePickerDialog.getDay();
             end_date.setText(year + "/" + month + "/" + day);//结束日期
		  // Same as for the start date: hire_end_date is the string that submit parses.
		  hire_end_date=end_date.getText().toString();
   		  end_date_flag=false;
   	  }
       
	}

	@Override
	public void negativeListener() {
		// 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
		start_date_flag=false;
		end_date_flag=false;
	}
	
	
	
	
	
	/**
	 * Handles every view wired in findMyView by branching on its id. The network branches build
	 * requests, parse the JSON reply, and show the choices in an item dialog. Each picked label
	 * goes to a view, and its id or name goes to a hire_ field.
	 */
	private class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 // A fresh client is made per click. request3 and request4 are assigned only in their
			 // own branches.
			 OkHttpClient mOkHttpClient=new OkHttpClient();
			 Request request3;
			 Request request4;
			 switch (v.getId()) {
			/**
			 * 直接退出
			 */
			case R.id.pro_back:
				finish();
				break;
				/**
				 * 工程机型类别选择
				 */
			case R.id.machine_type:
				 
				 
				   // Posts a form holding one field with an empty name to fetch the first-level
				   // type list.
				   request3=new Request.Builder()//一级选择框请求
						.url(selectURL3)
						.post(new FormBody.Builder().add("", "").build())
						.build();
				 
				 
				 
				   mOkHttpClient.newCall(request3).enqueue(new okhttp3.Callback() {
						
						@Override
						public void onResponse(Call arg0, Response response) throws IOException {
							if(response!=null){
		                         String str=response.body().string();
		                         Log.e("aaa", str);
		             	        Gson gson= new Gson();
		             			//集合解析
		                        SysTypeBag[] cpc=gson.fromJson(str, SysTypeBag[].class);
		     					// Names and ids fill parallel arrays, so the dialog index selects
		     					// both the label and its id. An empty reply only logs and shows no
		     					// dialog.
		     					List<SysTypeBag> list=Arrays.asList(cpc);
		     					if(list.size()>0){
		     						final String[] str_items=new String[list.size()];
		     						final Integer[] str_ids=new Integer[list.size()];
		     						for(int i=0;i<list.size();i++){
		     							Log.e("aaa", "list2最终获得数据:" + list.get(i).getName().toString()+"&&&&");									
		     		                    str_items[i]=list.get(i).getName().toString();
                                        str_ids[i]=list.get(i).getId();//通过索引键找到ID
		     						}
		     						// onResponse runs on a worker thread, so the AlertDialog is
		     						// built and shown on the UI thread.
		     						runOnUiThread(new Runnable() { @Override public void run() {
		     						AlertDialog.Builder builder=new AlertDialog.Builder(HireTakeReadPublishActivity.this);
                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											//写入TextView
											new Thread(){
												@Override
												public void run() {
													runOnUiThread(new Runnable() {
														

														@Override
														public void run() {
															// The chosen first-level id goes to hire_type_id,
															// which the public_infocol branch needs before it
															// can request the second level.
															machine_type.setText(str_items[which]);
															hire_type_id=str_ids[which];
														}

												});


												}}.start();
  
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
						public void onFailure(Call arg0, IOException arg1) {
							Log.e("aaa", "请求数据失败");	
						}
					});
				 
				 
				 
				 
				 
				  break;
			  case R.id.public_infocol:
				  // The second-level list depends on the first-level id, so the request runs only
				  // once that id is set and non-zero.
				  if(hire_type_id!=null&&hire_type_id!=0 ){
				   // The first-level id is both appended to the URL and sent as the typebagId form
				   // field.
				   request4=new Request.Builder()//二级选择框请求
							.url(selectURL4+String.valueOf(hire_type_id))
							.post(new FormBody.Builder().add("typebagId",hire_type_id.toString() ).build())
							.build();
                    
					  
					   mOkHttpClient.newCall(request4).enqueue(new okhttp3.Callback() {//请求执行成功
							
							@Override
							public void onResponse(Call arg0, Response response) throws IOException {
								if(response!=null){
			                         String str=response.body().string();
			                         Log.e("aaa", str);
			             	        Gson gson= new Gson();
			             			//集合解析
			                        SysType[] cpc=gson.fromJson(str, SysType[].class);
			     					List<SysType> list=Arrays.asList(cpc);
			     					if(list.size()>0){
			     						final String[] str_items=new String[list.size()];
			     						final Integer[] str_ids=new Integer[list.size()];
			     						for(int i=0;i<list.size();i++){
			     							Log.e("aaa", "list4最终获得数据:" + list.get(i).getName().toString()+"&&&&");		
			     		                    str_items[i]=list.get(i).getName().toString();
			     		                    str_ids[i]=list.get(i).getId();//通过索引键找到ID
			     						}
			     						// As above, the dialog is shown on the UI thread.
			     						runOnUiThread(new Runnable() { @Override public void run() {
			     						AlertDialog.Builder builder=new AlertDialog.Builder(HireTakeReadPublishActivity.this);
	                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												//写入TextView
												new Thread(){
													@Override
													public void run() {
														runOnUiThread(new Runnable() {
															

															@Override
															public void run() {
																public_infocol.setText(str_items[which]);
																// This id is what submit sends as publicInfocol; the
																// displayed text is only for the user.
																public_infocol_id=str_ids[which];
																Log.e("aaa","id4ha"+String.valueOf(public_infocol_id));

															}

													});


													}}.start();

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
							public void onFailure(Call arg0, IOException arg1) {
								Log.e("aaa", "请求数据失败");	
							}
						});
				  }else{
					  // Without a first-level id no request is made; a toast asks the user to pick
					  // the type first.
					  Toast.makeText(getApplicationContext(), "请先选择工程类别", Toast.LENGTH_SHORT).show();
				  }
				 

				  break;
				case R.id.area_select:
					/**
					 * 地区选择弹窗
					 */
					area_selected_box.setVisibility(View.VISIBLE);//全选框做显示，默认地区选择为不显示
					area_select_box.setVisibility(View.GONE);//默认地区选择框隐藏
				break;
				case R.id.back:
					/**
					 * 地区选择弹窗返回键
					 */
					area_select_box.setVisibility(View.VISIBLE);//全选框做隐藏，默认地区选择为显示
					area_selected_box.setVisibility(View.GONE);//默认地区选择框显示
					//成功的将城市选择框中显示的转发城市
					   if(hire_city!=""&&!select_city.getText().toString().equals("请选择城市")){
						   	area_select.setText(hire_city.substring(0, Math.min(3, hire_city.length())));
					   }else{
						   area_select.setText("请选择");
						   hire_city="";
					   }

				break;
				case R.id.select_province://选择省
					/**
					 *=================================================
					 *                网络请求获取省列表并弹窗选择
					 *=================================================
					 */
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("", "");
					   // The province list comes through HttpOK on a relative path, with a map
					   // holding one empty entry. The reply's toString is parsed as Province JSON.
					   com.evnetec.http.HttpOK.getInstance(HireTakeReadPublishActivity.this).requestAsyn(
								 "get/province", 0, map,
							     new com.evnetec.http.ReqCallBack<Object>() {
										@Override
										public void onReqSuccess(Object result) {//请求成功
										
										if(result!= null){
										String str=	result.toString();//获取json字符串
										Province province= gson.fromJson(str, Province.class);//解析=====================
						                province.getCode();
						                province.getMsg();//提示信息
						                // The list is kept final so the dialog click can read the
						                // province id at the same index as the picked name.
						                final List<Province.DataProvince> list=province.getData();//获取实体对象
		                                final String[] str_items=new String[list.size()];
                                        for(int i=0;i<list.size();i++){
						                str_items[i]=list.get(i).getName();
		                                }
		                                AlertDialog.Builder builder=new AlertDialog.Builder(HireTakeReadPublishActivity.this);
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                        	
											@Override
											public void onClick(DialogInterface dialog, int which) {
                                                        select_province.setText(str_items[which]);//显示选中的省
                                                        // provinceId is stored for the city request and the
                                                        // select_city checks.
                                                        provinceId=list.get(which).getId().toString();//获得选中省编号

										                // Picking the nationwide entry stores the province,
										                // shows it in the region row, closes the panel, and
										                // clears the city. Submit then sends that province
										                // with an empty city.
										                if(str_items[which].equals("全国")){
										                	/**
										                	 * 选择全国后直接回到地区选择默认框，不再选择城市
										                	 */
											                   hire_province=select_province.getText().toString();//获取当前省份的中文名，赋值给变量
											                   area_select.setText(str_items[which]);
											                   area_select_box.setVisibility(View.VISIBLE);//默认地区选择框显示
											                   area_selected_box.setVisibility(View.GONE);//全选框做隐藏
                                                               select_city.setText("请选择城市");//防止误操作问题
									                   		   hire_city="";
										                }else{
										                	/**
										                	 * 全国以外的省份
										                	 */
										                	hire_province=select_province.getText().toString();//获取当前省份的中文名，赋值给变量
										                	select_city.setText("请选择城市");
										                	hire_city="";//换省后原来的城市不再有效
										                }
											}
										}).show();
						                
									 }
									}
									 @Override
									public void onReqFailed(String errorMsg) {//请求失败
										
									}
								});
				break;
				case R.id.select_city:
					//在选择市之前要判断省的值是否为空或者省为全国，防止空指针问题！
					if(provinceId==""||provinceId==null){
						Toast.makeText(getApplicationContext(), "请选择省份",
		         			    Toast.LENGTH_SHORT).show();
					}else if(provinceId.equals("0")){//省id为全国自动跳转到默认，禁选城市
	                   area_select.setText("全国");
	                   select_city.setText("请选择城市");
					   area_select_box.setVisibility(View.VISIBLE);//默认地区选择框显示
					   area_selected_box.setVisibility(View.GONE);//全选框做隐藏
					}else if(!provinceId.equals("0")&&provinceId!=""){
					    HashMap<String, String> map2 = new HashMap<String, String>();
						map2.put("", "");
						   com.evnetec.http.HttpOK.getInstance(HireTakeReadPublishActivity.this).requestAsyn(
									 "get/city/"+provinceId, 0, map2,
								     new com.evnetec.http.ReqCallBack<Object>() {
											@Override
											public void onReqSuccess(Object result) {//请求成功
											
											if(result!= null){
											String str=	result.toString();//获取json字符串
												// The reply is parsed as City JSON. Its names fill
												// the dialog in list order.
												City city= gson.fromJson(str, City.class);//解析=====================
								                city.getCode();
								                city.getMsg();//提示信息
								                final List<City.DataCity> list=city.getData();//获取实体对象
								                final String[] str_items=new String[list.size()];
		                                        for(int i=0;i<list.size();i++){
							   	 	              str_items[i]=list.get(i).getName();
		                                        }
		                                        AlertDialog.Builder builder=new AlertDialog.Builder(HireTakeReadPublishActivity.this);
		                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
		                                        	
													@Override
													public void onClick(DialogInterface dialog, int which) {
	                                                    // The city goes into the city box and hire_city. The
	                                                    // region row is only updated later, when back is
	                                                    // pressed.
	                                                    select_city.setText(str_items[which]);//显示选中的城市
	        									         hire_city=select_city.getText().toString();//获得选中的城市中文
													}
												}).show();
								                
											 }
											}
											 
											@Override
											public void onReqFailed(String errorMsg) {//请求失败
												
											}
										});
					}
					break;
				case R.id.start_date://开始时期
					// The flag is set before the dialog opens, so positiveListener knows to fill
					// the start field.
					start_date_flag=true;
					mTimePickerDialog.showDatePickerDialog();
				break;
                case R.id.end_date://结束日期
                	// Same pattern for the end field.
                	end_date_flag=true;
    				mTimePickerDialog.showDatePickerDialog();
				break;
                case R.id.state://订阅状态选择
                    // The three states are fixed locally. The picked index becomes hire_state,
                    // matching the order of state_name in getData.
                    final String[] str_items=new String[3];
                    str_items[0]="暂停";
                    str_items[1]="订阅中";
                    str_items[2]="已失效";
                    AlertDialog.Builder builder=new AlertDialog.Builder(HireTakeReadPublishActivity.this);
                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {

							new Thread(){
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									

									@Override
									public void run() {
										state.setText(str_items[which]);
										hire_state=which;
									}

							});


							}}.start();
						}
					}).show();
				break;
                case R.id.submit://发布

               	 MySubscribe obj=new MySubscribe();
                     // The title is read from the edit text only at submit time, not while the
                     // user types.
                     hire_title=title.getText().toString();
                  	/**
   					 *====保存前判断条件====
   					 * 标题、机型、订阅状态不为空
   					 */
                  	if(hire_title.equals("")||hire_type_id==null||hire_state==null
                  			||hire_islong_range!=null&&hire_islong_range==0&&(hire_start_date==null||hire_end_date==null)){
                  		Toast.makeText(getApplicationContext(), "请完成*号的必填信息再重新发布！！",
 	         			         Toast.LENGTH_SHORT).show();//发布异常提醒
    	         	       return;
                  	}
   		 
				/**
				 *所有字段封装到MySubscribe=====================================
				 */
                  	obj.setId(hire_id);
                  	obj.setTitle(hire_title);
                  	obj.setRunStatus(hire_state);
                   	obj.setInfoType(hire_type_id);
                   	obj.setPublicInfocol(public_infocol_id);
                   	// The subscription type is always sent as 2 from this screen.
                   	obj.setSubscribeType(2);
                 	// An untouched checkbox defaults to long-term, so from here on
                 	// hire_islong_range is non-null.
                 	if(hire_islong_range==null){//如果没有改变默认为是长期的
                 		hire_islong_range=1;
                 	}           
                   	if(hire_islong_range!=null){
                 		obj.setIsnotValid(hire_islong_range);
                 		// For a dated subscription both strings are parsed as yyyy/MM/dd. A
                 		// ParseException is only printed, and the date setters after the failing
                 		// parse are skipped. Long-term subscriptions send both dates as null.
                 		if(hire_islong_range==0){
                 		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
                 	    try {//按yyyy/MM/dd解析日期字符串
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
                 	// Province and city are set only when non-null. After a clear, hire_city is
                 	// the empty string, so an empty city is still sent.
                 	if(hire_province!=null){
                 		obj.setProvince(hire_province);
                 	}
                 	if(hire_city!=null){
                 		obj.setCity(hire_city);
                 	}                 
                 	/**
                 	 * json字符串传输
                 	 */
                   	 Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
                   	 String str=gson.toJson(obj);
                 	 Request requestsave=new Request.Builder()//保存请求
       				 .url(URLsave)
       				 .post(new FormBody.Builder()
       						 .add("json", str).add("cookieSessionId", sessionId).build())
       				 .build();
				     mOkHttpClient.newCall(requestsave).enqueue(new okhttp3.Callback() {//发送请求
												
									@Override
									public void onResponse(Call arg0, Response response) throws IOException {
										if(response!=null){
					                         String str=response.body().string();
					                         // The reply is parsed as ResultModel. A success value
					                         // of 1 closes the screen and shows a toast; any other
					                         // value shows the retry toast.
					                         ResultModel rm=gson.fromJson(str, ResultModel.class);
					                         if(rm.getSuccess()==1){//成功
					                        	 // The toast uses the application context, so it can
					                        	 // still show after the activity has finished.
					                        	 finish();
												  // The Toast is shown on the UI thread, not on this
												  // worker thread.
												  runOnUiThread(new Runnable() { @Override public void run() {
    				         			          Toast.makeText(getApplicationContext(), "发布成功",
					         			          Toast.LENGTH_SHORT).show();//保存成功提醒
												  } });
					                         }else{//异常
					                        	runOnUiThread(new Runnable() { @Override public void run() {
    	         			                    Toast.makeText(getApplicationContext(), "发布异常请重新尝试",
    				         			        Toast.LENGTH_SHORT).show();//发布异常提醒
    	         			                    } });
					                         }
									}else{
										Log.e("aaa", "应答为空");
									}
									}

									@Override
									public void onFailure(Call arg0, IOException arg1) {
										// A network failure is only logged; the user sees no
										// message and stays on the form.
										Log.e("aaa", "保存请求数据失败");	
									}
								});
				     break;
				default:
					break;
				}
		 }
	 }
}
