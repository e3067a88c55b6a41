/*
 * Shows a list of tender postings in a WebView, fetched by a POST whose body holds the current
 * filters, and lets the user narrow it through a search panel with a title, province and city
 * spinners, a category spinner and a date range. Intent extras seed the filters, and get_flag
 * picks the public list or the user's own list. Provinces and categories load asynchronously into
 * spinners, and picking a province triggers a city load. The confirm button checks the date range
 * and reposts through setWebView. Page script calls back through the android_jump bridge to open
 * detail or edit screens or to reload the list.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.entity.TypeBagInfo;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.apache.http.util.EncodingUtils;

/**
 * 项目招标二级界面
 * 项目招标发布
 * 我的招标发布
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class ProjectRecruitPageViceActivity extends BaseAcitivity implements TimePickerDialog.TimePickerDialogInterface {
	private LinearLayout pro_back;
	private ImageView add_iv,ssearsh_iv;
	private WebView webview;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private String sessionid;
	private int get_flag;//   0:招标信息发布   1:我的招标发布
	/**地区选择*/
	private RelativeLayout dq_bk;
	private TextView dq_sf;
	private TextView dq_cs;
	private Button dq_ok;
	private ProgressBar progressBar;

	/**标题 地区  详细分类*/
	private LinearLayout e1llbar,mask,e1spbar2;
	private EditText e1title;
	private String[] TypebagName = { "全部", "建筑工程", "装修工程", "市政道路", "交通工程", "安装工程", "水利工程", "电力工程", "港口工程", "通信工程", "环保工程", "冶金工程", "化工工程",
		"特种工程", "其他" };
	private Spinner e1spinner1, e1spinner2, e1spinner3;	// 省份 城市 类别 
	private ArrayAdapter<String> arr_adapter1,arr_adapter2,arr_adapter3; 
	
	/**时间*/
	private TimePickerDialog mTimePickerDialog;
	private TextView e1start_datetv,e1end_datetv;
	
	/** 提交按钮 */
	private Button e1bt_ok;

	// Every URL field below is built from this object's base URL when the activity is constructed.
	private BaseEvent baseEvent=new BaseEvent();
	/**招标信息发布2级页面 url*/
	private String URL_flag1=baseEvent.getBaseUrl()+"/column/engineering/list";
	/**我的招标发布2级页面 url*/
	private String URL_flag2=baseEvent.getBaseUrl()+"/column/engineering/me/list";
	
	/**地区data*/
	private String dqURL1=baseEvent.getBaseUrl()+"/get/province";//省
	private String dqURL2=baseEvent.getBaseUrl()+"/get/city/";//省市
	// Area passed in by the first-level page; setWebView uses it when no province is known.
	private String areaData="";//地区
	/**类别URL*/
	private String URLlb=baseEvent.getBaseUrl()+"/column/engineering/get/typebag";
	// Requirement type id from the intent; 0 means none and is posted as an empty reqTypeId.
	private Integer id_lb=0;
	/**类型URL*/
	private String URLlx=baseEvent.getBaseUrl()+"/column/engineering/get/type/";
	/**类型Id*/
	private Integer id_lx=0;
	/**已发布列表数据*/
	private String postDate="area="+areaData+"&reqTypeId="+id_lb+"&typebagId="+id_lx+"&cookieSessionId="+sessionid;
	
	private Gson gson=new Gson();
	private String province_data="";//gson 省
	private List<String> province_list;
	private String provinceId="";//省ID
	private String city_data="";//gson 城市
	private List<String> city_list;
	
	private String typebag_data="";//gson 类型
	private List<String> typebag_list;
	// Stays null until a category is picked; 0 stands for the leading "全部" entry, which has no
	// server id.
	private Integer typebag_Id;//类型Id
	private String startTime="";
	// Digits-only yyyymmdd form that the confirm button parses as an int; "0" means unset, so an
	// unset start never exceeds a set end.
	private String startTimecompare="0";//开始时间比较 
	private String endTime="";
	private String endTimecompare="0";//结束时间比较 
	// Records which date field opened the shared picker; positiveListener reads the flag and then
	// clears it.
	private boolean begin_time_flag;
	private boolean over_time_flag;
	/** 详情 2级页面 传值*/
	private String e1title_str="";
	private String reqTypeId_str="";
	private String typebagId_str="";
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the session to Umeng analytics; paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the stored session id and reposts the list on the UI thread whenever the
		// activity returns to the foreground, so a session saved while another screen was in front
		// is used.
		new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
						// 加载webview网页
						setWebView(get_flag,sessionid);
					}
				});
			}
		}.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_recruit_page_vice);
		mSharePreferenceUtil = new SharedPreferencesHelper(ProjectRecruitPageViceActivity.this);
		mTimePickerDialog=new TimePickerDialog(ProjectRecruitPageViceActivity.this);
		sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		Intent intent=getIntent();
		// The default is the field's current value, which is 0 here, so a missing extra selects
		// the public list.
		get_flag=intent.getIntExtra("flag", get_flag);//   0:招标信息发布   1:我的招标发布
		// These string extras may be null; setWebView replaces null with an empty string or a
		// fallback.
		areaData=intent.getStringExtra("global_area");//从一级页面过来的areaData
		e1title_str = intent.getStringExtra("title");
		province_data = intent.getStringExtra("province_data");
		city_data = intent.getStringExtra("city_data");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		id_lb=intent.getIntExtra("reqType_Id", 0);
		id_lx=intent.getIntExtra("bagId", 0);
		// 初始化控件
		findMyView();
		getProvince(e1spinner1,e1spinner2);
		
		getType();
		// 加载webview网页
		setWebView(get_flag,sessionid);
	}

	private void findMyView() {
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		add_iv = (ImageView) findViewById(R.id.add_iv);
		ssearsh_iv = (ImageView) findViewById(R.id.ssearsh_iv);
		webview = (WebView) findViewById(R.id.webview);
		
		/**地区选择*/
		dq_bk = (RelativeLayout) findViewById(R.id.dq_bk);
		dq_sf = (TextView) findViewById(R.id.dq_sf);
		dq_cs = (TextView) findViewById(R.id.dq_cs);
		dq_ok = (Button) findViewById(R.id.dq_ok);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		/** 标题 地区 详细分类*/
		e1llbar = (LinearLayout) findViewById(R.id.e1llbar);
		mask = (LinearLayout) findViewById(R.id.mask);
		e1spbar2 = (LinearLayout) findViewById(R.id.e1spbar2);
		e1llbar = (LinearLayout) findViewById(R.id.e1llbar);
		e1title = (EditText) findViewById(R.id.e1title);
		e1spinner1 = (Spinner) findViewById(R.id.e1spinner1);
		e1spinner2 = (Spinner) findViewById(R.id.e1spinner2);
		e1spinner3 = (Spinner) findViewById(R.id.e1spinner3);
		/** 详情  分类 */
		e1start_datetv = (TextView) findViewById(R.id.e1start_datetv);
		e1end_datetv = (TextView) findViewById(R.id.e1end_datetv);
		/** 提交按钮 */
		e1bt_ok = (Button) findViewById(R.id.e1bt_ok);
		// Each clickable view gets its own MyClick, but they all share one switch on the view id.
		pro_back.setOnClickListener(new MyClick());
		add_iv.setOnClickListener(new MyClick());
		ssearsh_iv.setOnClickListener(new MyClick());
		dq_bk.setOnClickListener(new MyClick());
		dq_sf.setOnClickListener(new MyClick());
		dq_cs.setOnClickListener(new MyClick());
		dq_ok.setOnClickListener(new MyClick());
		mask.setOnClickListener(new MyClick());
		e1start_datetv.setOnClickListener(new MyClick());
		e1end_datetv.setOnClickListener(new MyClick());
		e1bt_ok.setOnClickListener(new MyClick());
	}

	/**绑定url 显示webview网页内容**/
	private void setWebView(int get_flag,String sessionid) {
		// 显示webview网页
		WebSettings settings = webview.getSettings();
		// These settings and both clients are reapplied on every call, including each reload after
		// a search.
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= 21) {
			// Blocks HTTP subresources inside HTTPS pages; the API only exists from level 21.
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
		// Exposes this activity's @JavascriptInterface methods to page script as android_jump; the
		// bridge is registered again on every call.
		webview.addJavascriptInterface(ProjectRecruitPageViceActivity.this, "android_jump");
	
		// A missing province falls back to the first page's area, then to an empty string.
		province_data = province_data==null?(areaData==null?"":areaData):province_data;//未带省份时用一级页面的地区
		city_data = city_data==null?"":city_data;
		e1title_str = e1title_str==null?"":e1title_str;
		startTime = startTime==null?"":startTime;
		endTime = endTime==null?"":endTime;
		// Ids of 0 become empty parameters, so the server sees no type filter.
		reqTypeId_str = id_lb==0?"":id_lb+"";
		typebagId_str = id_lx==0?"":id_lx+"";
		// A chosen city takes precedence over the province as the area. With province P and city C
		// the body starts "area=C&title=", and with no city it starts "area=P&title=".
		if (!city_data.equals("")) {
			postDate="area="+city_data+"&title="+e1title_str
					+"&stime="+startTime+"&etime="+endTime+"&reqTypeId="+reqTypeId_str
					+"&typebagId="+typebagId_str+"&cookieSessionId="+sessionid;
		} else {
			postDate="area="+province_data+"&title="+e1title_str
					+"&stime="+startTime+"&etime="+endTime+"&reqTypeId="+reqTypeId_str
					+"&typebagId="+typebagId_str+"&cookieSessionId="+sessionid;
		}
		// Flag 0 posts to the public list and flag 1 to the user's own list; any other value loads
		// nothing, though the clients are still set.
		if (get_flag==0) {
			webview.postUrl(URL_flag1, EncodingUtils.getBytes( postDate, "UTF-8"));//传POST方式的参数
		} else if (get_flag==1) {
			webview.postUrl(URL_flag2, EncodingUtils.getBytes( postDate, "UTF-8"));//传POST方式的参数
		}
		/*WebViewClient是处理各种通知，，请求等等,shouldOverrideUrlLoading()：是否继续加载页面url*/
		webview.setWebViewClient(new WebViewClient() {
			/*采用断网自动跳转到错误页面的方法，在重写WebViewClient中的onReceivedError( )方法
			 * onReceivedError被调用时加载错误页面*/
			View mErrorView;
			// Shared by this client's callbacks: set when an error page is shown and cleared when
			// the next load starts.
			boolean mIsErrorPage;
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the base URL's host stay in the WebView; any other link goes to a
				// system handler, and a missing handler is only logged.
				if (isBaseHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.e("aaa", "no activity for " + url);
					}
				}
				return true;//返回true，本站页面在webview中执行跳转，其他链接交给系统打开
			}
			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After a successful load, the error view is looked up by id in the WebView's
				// parent and removed.
				if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
					LinearLayout webParentView = (LinearLayout) view.getParent();
					webParentView.removeView(webParentView.findViewById(R.id.error_page));
				}
			}

			@Override  
	        public void onReceivedError(WebView view, int errorCode,  
	                String description, String failingUrl) {  
	            super.onReceivedError(view, errorCode, description,failingUrl);  
	            showErrorPage();// 显示错误页面  
	        }
			// Removes children from index 0 until only the last one remains, then inserts the
			// error view at index 0 filling the parent. A parent with three children loses the
			// first two.
			protected void showErrorPage() {
				final LinearLayout webParentView = (LinearLayout) webview.getParent();
				initErrorPage();// 初始化自定义页面
				while (webParentView.getChildCount() > 1) {
					webParentView.removeViewAt(0);// 删除view中的WebView控件，以便显示的时候，不会被WebView覆盖，就不显示自定义错误提示页面了
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				webParentView.addView(mErrorView, 0, lp);
				// This stops onPageFinished for the failed load from removing the error view
				// again.
				mIsErrorPage = true;
			}

			protected void initErrorPage() { // 初始化自定义错误页面
				// Inflated only once and reused on later errors.
				if (mErrorView == null) {
					mErrorView = View.inflate(getApplicationContext(),
							R.layout.activity_error, null);
				}
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// At 100 the bar is hidden; any lower value shows it with that progress.
					progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
					progressBar.setProgress(newProgress);// 设置进度值
				}
			}
		});
	}

	/**判断url是否属于本站域名*/
	private boolean isBaseHost(String url) {
		// Compares only the hosts, case-insensitively; scheme, port and path are ignored. A null
		// URL, or a URL or base URL without a host, yields false.
		String baseHost = Uri.parse(baseEvent.getBaseUrl()).getHost();
		String host = url == null ? null : Uri.parse(url).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(host);
	}

	/**获取省 */
	public void getProvince(final Spinner sp1, final Spinner sp2){
		HashMap<String,String> map = new HashMap<String, String>();
		HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province",1,map, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				String str=result.toString();
				// Only a response whose code is the string "100" fills the spinner; other codes
				// and failed requests leave it empty.
				Province province=gson.fromJson(str, Province.class);
				String code=province.getCode();
				String msg=province.getMsg();
				if (code.equals("100")) {
					List<Province.DataProvince> list=province.getData();
					String[] str_items = new String[list.size()];
					String[] str_itemids = new String[list.size()];
					province_list = new ArrayList<String>();
					// Maps each province name to its id so a selection can be turned back into an
					// id; if two names repeat, the last id wins.
					final Map<String,String> smap = new HashMap<String,String>();  
					for (int i = 0; i < list.size(); i++) {
						str_items[i] = list.get(i).getName();
						str_itemids[i] = list.get(i).getId().toString();
						province_list.add(str_items[i]);
						smap.put(str_items[i], str_itemids[i]);
					}
					arr_adapter1 = new ArrayAdapter<String>(ProjectRecruitPageViceActivity.this, R.layout.spinner_checked_text,province_list);
					arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
					sp1.setAdapter(arr_adapter1);
					// Fires for the spinner's initial selection as well as for user picks, so
					// province_data is replaced by the selected name and the cities reload.
					sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							province_data = sp1.getSelectedItem().toString();
							provinceId = smap.get(province_data);
							getCity(sp2);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
								
						}
					});
				}
			}
			@Override
			public void onReqFailed(String errorMsg) {

			}
		});
	}
	
	/**获取城市 */
	public void getCity(final Spinner sp){
		// An empty province only shows a prompt, and no cities are requested.
		if (province_data!=null && !province_data.equals("")) {//判断 请输入省份
			// The "全国" entry clears province and city, so the area is posted empty, and hides the
			// city row.
			if (province_data.equals("全国")) {//判断 全国
				province_data="";
				sp.setVisibility(View.GONE);
				e1spbar2.setVisibility(View.GONE);
				city_data="";
			} else {
				sp.setVisibility(View.VISIBLE);
				e1spbar2.setVisibility(View.VISIBLE);
				HashMap<String,String> map2 = new HashMap<String, String>();
				map2.put("", "");
				// Requests the cities of the province id stored by the province listener, so the
				// province must have been selected first.
				HttpOK.getInstance(ProjectRecruitPageViceActivity.this).requestAsyn("get/city/"+provinceId,0,map2, new ReqCallBack<Object>() {
					
					@Override
					public void onReqSuccess(Object result) {
						if (result!=null) {
							String str=result.toString();
							City city=gson.fromJson(str, City.class);
							String code=city.getCode();
							String msg=city.getMsg();
							if (code.equals("100")) {
								List<City.DataCity> list=city.getData();
								String[] str_items = new String[list.size()];
								city_list = new ArrayList<String>();
								// A placeholder sits at position 0, so no real city is chosen
								// until the user picks one.
								city_list.add("请选择");
								for (int i = 0; i < list.size(); i++) {
									str_items[i] = list.get(i).getName();
									city_list.add(str_items[i]);
								}
								arr_adapter2 = new ArrayAdapter<String>(ProjectRecruitPageViceActivity.this, R.layout.spinner_checked_text,city_list);
								arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
								sp.setAdapter(arr_adapter2);
								sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									@Override
									public void onItemSelected(AdapterView<?> parent,
											View view, int position, long id) {
										city_data = sp.getSelectedItem().toString();
										// The placeholder and the two listed names clear
										// city_data, so the area falls back to the province.
										if (city_data.equals("请选择") ||
												city_data.equals("市辖区") || 
												city_data.equals("县")) {
											city_data="";
										}
									}
									
									@Override
									public void onNothingSelected(AdapterView<?> parent) {
									}
								});
							}
						}
						
					}
					
					@Override
					public void onReqFailed(String errorMsg) {
						Log.e("aaa", errorMsg);
					}
				});
			}
		} else {
			Toast.makeText(ProjectRecruitPageViceActivity.this, "请重新获取省份" , Toast.LENGTH_SHORT).show();
		}
	}
	
	/**获取类别 */
	public void getType(){
		HashMap<String,String> map3 = new HashMap<String, String>();
		// Builds the category spinner the same way as the province spinner, with "全部" prepended.
		HttpOK.getInstance(getApplicationContext()).requestAsyn("column/engineering/get/type/bag",1,map3, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				String str=result.toString();
				TypeBagInfo typeBagInfo=gson.fromJson(str, TypeBagInfo.class);
				String code=typeBagInfo.getCode();
				if (code.equals("100")) {
					List<TypeBagInfo.TypeBagInfoBean> list=typeBagInfo.getData();
					String[] str_items = new String[list.size()];
					int[] str_itemids = new int[list.size()];
					typebag_list = new ArrayList<String>();
					// "全部" has no entry in smap, so looking it up returns null, which the listener
					// turns into 0.
					typebag_list.add("全部");
					final Map<String,Integer> smap = new HashMap<String,Integer>();  
					for (int i = 0; i < list.size(); i++) {
						str_items[i] = list.get(i).getName();
						str_itemids[i] = list.get(i).getId();
						typebag_list.add(str_items[i]);
						smap.put(str_items[i], str_itemids[i]);
					}
					arr_adapter3 = new ArrayAdapter<String>(ProjectRecruitPageViceActivity.this, R.layout.spinner_checked_text,typebag_list);
					arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
					e1spinner3.setAdapter(arr_adapter3);
					e1spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							typebag_data = e1spinner3.getSelectedItem().toString();
							typebag_Id = smap.get(typebag_data);
							if (typebag_Id==null) {//全部
								typebag_Id=0;
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					});
				}
			}
			@Override
			public void onReqFailed(String errorMsg) {

			}
		});
	}
	
	/** 时间回调 */
	@Override
	public void positiveListener() {
		// Formats the picked date as year-month-day with a zero-padded month and day, plus a
		// digits-only copy for comparison. Year Y, month 3, day 7 gives "Y-03-07" and "Y0307".
		int year, month, day;
		if (begin_time_flag) {
			year = mTimePickerDialog.getYear();
			month = mTimePickerDialog.getMonth();
			day = mTimePickerDialog.getDay();
			if (month<10) {
				if (day<10) {
					startTime = year+"-0"+month+"-0"+day;
					startTimecompare=year+"0"+month+"0"+day;
				} else {
					startTime = year+"-0"+month+"-"+day;
					startTimecompare=year+"0"+month+""+day;
				}
			} else {
				if (day<10) {
					startTime = year+"-"+month+"-0"+day;
					startTimecompare=""+year+month+"0"+day;
				} else {
					startTime = year+"-"+month+"-"+day;
					startTimecompare=""+year+month+day;
				}
			}
			e1start_datetv.setText(startTime);
			begin_time_flag = false;
		}
		// Checked independently of the start flag; each click sets only one of the two flags.
		if (over_time_flag) {
			year = mTimePickerDialog.getYear();
			month = mTimePickerDialog.getMonth();
			day = mTimePickerDialog.getDay();
			if (month<10) {
				if (day<10) {
					endTime = year+"-0"+month+"-0"+day;
					endTimecompare=year+"0"+month+"0"+day;
				} else {
					endTime = year+"-0"+month+"-"+day;
					endTimecompare=year+"0"+month+""+day;
				}
			} else {
				if (day<10) {
					endTime = year+"-"+month+"-0"+day;
					endTimecompare=""+year+month+"0"+day;
				} else {
					endTime = year+"-"+month+"-"+day;
					endTimecompare=""+year+month+day;
				}
			}
			e1end_datetv.setText(endTime);
			over_time_flag = false;
		}
	}
	@Override
	public void negativeListener() {
		
	}

	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			OkHttpClient okHttpClient = new OkHttpClient();
			// Dispatches on the clicked view's id; ids not listed are ignored.
			switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;
			case R.id.add_iv:
				// Only a logged-in user reaches the publish page, which is opened with MsgPul 1.
				if (JsudgementInit.JsudgementLogin(ProjectRecruitPageViceActivity.this)) {
					Intent intent=new Intent(ProjectRecruitPageViceActivity.this, H5PublicActivity.class);
					intent.putExtra("MsgPul", 1);
					startActivity(intent);
				}
				break;
			case R.id.ssearsh_iv:
				// The search panel and its mask are shown and hidden together; tapping the mask
				// closes both.
				if (e1llbar.getVisibility()==View.GONE) {
					e1llbar.setVisibility(View.VISIBLE);
					mask.setVisibility(View.VISIBLE);
				} else if (e1llbar.getVisibility()==View.VISIBLE) {
					e1llbar.setVisibility(View.GONE);
					mask.setVisibility(View.GONE);
				}
				break;
			case R.id.mask:
				e1llbar.setVisibility(View.GONE);
				mask.setVisibility(View.GONE);
				break;
			case R.id.e1start_datetv:	//开始
				begin_time_flag = true;
				mTimePickerDialog.showDatePickerDialog();
				break;
			case R.id.e1end_datetv:		//结束
				over_time_flag = true;
				mTimePickerDialog.showDatePickerDialog();
				break;
			case R.id.e1bt_ok:			//确定
				e1title_str = e1title.getText().toString();
				e1title_str = e1title_str==null?"":e1title_str;
				// The category chosen in the search bar replaces the one passed in the intent;
				// with no choice the intent's id is kept.
				if (typebag_Id!=null) id_lx=typebag_Id;//搜索栏所选类别
				// Both dates are compared as yyyymmdd integers, which fit in an int. A start of
				// Y0307 with an end of Y0301 is rejected, and so is a set start with an unset end.
				int startTimeint = Integer.parseInt(startTimecompare);
				int endTimeint=Integer.parseInt(endTimecompare);
				if (startTimeint>endTimeint) {
					Toast.makeText(getApplicationContext(), "时间非法区间" , Toast.LENGTH_SHORT).show();
					return;
				}
				// Either both dates or neither must be set; a single date is rejected before any
				// reload.
				if (startTime.equals("") && endTime.equals("")) {
					setWebView(get_flag,sessionid);
					e1llbar.setVisibility(View.GONE);
					mask.setVisibility(View.GONE);
				} else if (!startTime.equals("") && !endTime.equals("")){
					setWebView(get_flag,sessionid);
					e1llbar.setVisibility(View.GONE);
					mask.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplicationContext(), "时间非法区间" , Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			default:
				break;
			}
		}
	}
	
	//////////////////////// JavascriptInterface 网页跳转部分//////////////////////////////
	
	@JavascriptInterface  //仍然必不可少
	public void toActivity(int id) {//每次点击 招标  跳转一下
		// Called by page script with a posting id; opens its detail screen.
		startActivity(new Intent(getApplicationContext(), ProjectRecruitDetailActivity.class)
		.putExtra("id", id)
		);
	}
	
	/**跳 URL：H5PublicActivity */
	@JavascriptInterface
	public void toModify(int id) {//每次点击 招标  跳转一下
		// Opens the publish page in edit mode for the given posting id.
		startActivity(new Intent(getApplicationContext(), H5PublicActivity.class)
		.putExtra("MsgPul", 1)
		.putExtra("id", id)
		);
	}
	
	/** 网页删除完成后回调：重新加载列表并提示 */
	@JavascriptInterface
	public void toDelShow() {
		// Bridge calls arrive on a background thread, so the WebView reload is posted to the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWebView(get_flag,sessionid);
						Toast.makeText(getApplicationContext(), "删除成功" , Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; results from started activities are not used.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 网页回调：重新读取会话并加载webview网页 */
	@JavascriptInterface
	public void toReload(int id) {
		// The id argument is ignored; rereads the session id and reposts the list on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
				// 加载webview网页
				setWebView(get_flag,sessionid);
			}
		});
	}
}
