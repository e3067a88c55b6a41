/*
 * Shows one of two server-rendered record lists in a WebView and lets the user narrow it by area,
 * job type and date. The list is chosen by the ApPuFlag intent extra (0 or 1). The filters live in
 * the fields getArea, typeId and time; each filter control updates its field and calls setwebview,
 * which rebuilds the form-encoded POST body with the session id and reloads the page. Area is
 * picked in two steps in an overlay panel: first a province, then a city fetched for that
 * province, applied with the OK button. Page script opens native company and detail screens
 * through the android_jump bridge, and links to other hosts are handed to an external app.
 */
package com.evnetec.activityproject.fra1.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.JobBag;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ApplyPubActivity extends BaseAcitivity implements View.OnClickListener,TimePickerDialog.TimePickerDialogInterface {
	private BaseEvent be = new BaseEvent();
	private TextView textView1,function_tv1 = null, function_tv2 = null, function_tv3 = null,dq_sf=null,dq_cs=null;
	private WebView webview = null;
	/**
	 * The base address from BaseEvent is joined once, when the object is built. isAppPage also
	 * compares link hosts against this value.
	 */
	private String URL = be.getBaseUrl() + "/column/job/revrecord";
	/**
	 * An empty string means no filter. Empty area and time are still sent, as empty parameters.
	 */
	private String URLMERGE = "",sessionId="",postData="",getArea="",time="",provinceId="";
	/**
	 * typeId 0 stands for the 全部 (all) entry and sends an empty typeId. mApPuFlag 0 or 1 picks the
	 * list path; any other value leaves URLMERGE empty.
	 */
	private int mApPuFlag = 0,typeId;
	private RelativeLayout dq_bk;
	private LinearLayout pro_back;
	private Button dq_ok;
	private TimePickerDialog mTimePickerDialog;
	private SharedPreferencesHelper mSharePreferenceUtil; 
	@Override
	protected void onRestart() {
		super.onRestart();
		// The thread only posts work back to the UI thread, so the preference read and the reload
		// both run there. Reloading on restart picks up a session id that changed while another
		// screen was in front.
		new Thread() {
			public void run() {
			    ApplyPubActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					sessionId= mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
					setwebview(mApPuFlag,getArea,typeId,time,sessionId);
				}
		    });
		}
      }.start();
   }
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
	private Gson gson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_apply_pub);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		//初始化时间对话框
		mTimePickerDialog = new TimePickerDialog(this);
		// The value defaults to 0 when the extra is absent. Values other than 0 and 1 keep the
		// layout's own title text.
		mApPuFlag = getIntent().getIntExtra("ApPuFlag", 0);
		findViewById();
		if (mApPuFlag == 0) {
		   textView1.setText("应聘记录");
		} else if (mApPuFlag == 1) {
		   textView1.setText("申请记录");
		}
		// The first load uses no filters: empty area and time, and typeId 0.
		setwebview(mApPuFlag, getArea, typeId, time,sessionId);
	      }
	//初始化控件
	private void findViewById() {
		webview = (WebView) findViewById(R.id.webview);
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		textView1 = (TextView) findViewById(R.id.textView1);
		function_tv1 = (TextView) findViewById(R.id.function_tv1);
		function_tv2 = (TextView) findViewById(R.id.function_tv2);
		function_tv3 = (TextView) findViewById(R.id.function_tv3);
		dq_bk=(RelativeLayout)findViewById(R.id.dq_bk);
		dq_sf=(TextView)findViewById(R.id.dq_sf);
		dq_cs=(TextView)findViewById(R.id.dq_cs);
		dq_ok=(Button)findViewById(R.id.dq_ok);

		pro_back.setOnClickListener(this);
		function_tv1.setOnClickListener(this);
		function_tv2.setOnClickListener(this);
		function_tv3.setOnClickListener(this);
		dq_sf.setOnClickListener(this);
		dq_cs.setOnClickListener(this);
		dq_ok.setOnClickListener(this);
	   }
	//加载webview
	private void setwebview(final int mApPuFlag, String getArea, int typeId,
			String time,String sessionId) {
	    // setwebview runs on every filter change, so these settings, the bridge and both clients
	    // are applied again on each call.
	    webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21; older versions skip this setting.
        if (Build.VERSION.SDK_INT >= 21) {
        		webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        	}
       //js接收后台传递的参数
        webview.addJavascriptInterface(this, "android_jump");
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
        // Values are joined as they are, without URL encoding. For example, typeId 0 gives
        // "typeId=&", while typeId 7 gives "typeId=7&".
        if (typeId == 0) {
            postData = "area=" + getArea + "&typeId=&time=" + time
					+ "&cookieSessionId="+ sessionId;
		} else {
			postData = "area=" + getArea + "&typeId=" + typeId + "&time="
					+ time + "&cookieSessionId="+ sessionId;
		  }
		// For example, flag 0 posts to URL + "/0/me/list" and flag 1 posts to URL + "/1/me/list".
		if (mApPuFlag == 0) {
			URLMERGE = URL + "/0/me/list";
		} else if (mApPuFlag == 1) {
			URLMERGE = URL + "/1/me/list";
		  }
		// The body is sent as UTF-8 bytes, so a Chinese city name in area reaches the server as
		// UTF-8.
		webview.postUrl(URLMERGE, EncodingUtils.getBytes(postData, "UTF-8"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the same host stay in the WebView, and anything else goes to an
				// ACTION_VIEW intent. Returning true stops the WebView from loading the link by
				// itself. If no app can open the link, it is only logged.
				if (isAppPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.e("ApplyPubActivity", "no activity for " + url);
					}
				}
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			  }

		});
	}
	/**
	 * Hosts are compared case-insensitively. A null url, or one with no host (for example
	 * "mailto:x"), returns false and is sent to an external app.
	 */
	private boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(URL).getHost();
		return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
	}
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.pro_back:
			finish();
			break;
		case R.id.function_tv1:
			// function_tv1 only opens the area panel; the list is reloaded later from dq_ok or
			// from a 全国 pick.
			dq_bk.setVisibility(View.VISIBLE);
			break;
		case R.id.function_tv2:
			// The job types are requested with an empty parameter map.
			HashMap<String, String> maptv2 = new HashMap<String, String>();
			HttpOK.getInstance(
					getApplicationContext()).requestAsyn(
					"column/job/get/type", 1, maptv2,
					new ReqCallBack<Object>() {
						@Override
						public void onReqSuccess(Object result) {
							String str = result.toString();
							final JobBag jobBag = gson.fromJson(str,
									JobBag.class);
							String code = jobBag.getCode();
							String msg = jobBag.getMsg();
							// Only code "100" builds the chooser; any other reply shows nothing.
							if(code.equals("100")){
								List<JobBag.JobBagData> list = jobBag.getJobBagData();
								// Slot 0 holds 全部 with id 0, so both arrays are one longer and
								// server item i goes to slot i+1. For example, 3 types give 4
								// entries, and picking slot 2 uses list.get(1).getId().
								final String[] str_items = new String[list.size()+1];
								final int[] str_itemids = new int[list.size()+1];
							    str_items[0] = "全部";
							    str_itemids[0] = 0;
								for (int i = 0; i < list.size(); i++) {
									str_itemids[i+1] = list.get(i).getId();
									str_items[i+1] = list.get(i).getName();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ApplyPubActivity.this);
								builder.setItems(str_items,
									new DialogInterface.OnClickListener() {
										// 更新界面其他信息
										@Override
										public void onClick(DialogInterface dialog,int which) {
											function_tv2.setText(str_items[which]);
											typeId = str_itemids[which];
											// Picking 全部 sets typeId to 0, which setwebview sends
											// as an empty typeId.
											setwebview(mApPuFlag,getArea,typeId,time,sessionId);
										}
									}).show();
							}
						}

						@Override
						public void onReqFailed(String errorMsg) {
						}
					});
			break;
		case R.id.function_tv3:
			// The chosen date is handled in positiveListener, not here.
			mTimePickerDialog.showDatePickerDialog();
			break;
		case R.id.dq_sf:
			HashMap<String, String> map = new HashMap<String, String>();
			HttpOK.getInstance(
					getApplicationContext()).requestAsyn("get/province",
					1, map, new ReqCallBack<Object>() {
						@Override
						public void onReqSuccess(Object result) {
                        String str = result.toString();
						// The province reply is used without checking its code; each entry's name
						// goes into the chooser in server order.
						Province province = gson.fromJson(str, Province.class);
							final String code = province.getCode();
						final String msg = province.getMsg();
					    final List<Province.DataProvince> list = province.getData();
						final String[] str_items = new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							str_items[i] = list.get(i).getName();
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(ApplyPubActivity.this);
						builder.setItems(str_items,new DialogInterface.OnClickListener() {
							    // 更新界面其他信息
							@Override
								public void onClick(DialogInterface dialog,int which) {
							dq_sf.setText(str_items[which]);
							// The province id is kept as a string because dq_cs uses it in the
							// city request path.
							provinceId = list.get(which).getId().toString();
							// Picking 全国 (whole country) clears the area, closes the panel and
							// reloads at once. Any other province only resets the city label;
							// getArea keeps an earlier city until a new city is picked and OK is
							// pressed.
							if(str_items[which].equals("全国")) {//如果是全国，就不显示省市
								dq_sf.setText(str_items[which]);
								function_tv1.setText(str_items[which]);
								dq_bk.setVisibility(View.GONE);
								getArea="";
								dq_cs.setText("选择城市");//省市全国时将市Tv设置默认
								setwebview(mApPuFlag,getArea,typeId,time,sessionId);
							}else {
								String city = dq_sf.getText().toString();
							   dq_cs.setText("选择城市");//省市不为全国时将市Tv设置默认
							}
					     }
				        }).show();
			}
					@Override
					public void onReqFailed(String errorMsg) {
					}
		     });
			break;
		case R.id.dq_cs:
			// If no province has been picked yet, the user gets a toast. A province id of "0" only
			// resets the two labels and sends no request.
			if(provinceId.equals("") || provinceId==null){
				Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
			}else if(provinceId.equals("0")){
				dq_sf.setText("全国");
				dq_cs.setText("选择城市");
			}else if(!provinceId.equals("0") && provinceId!=""){
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("", "");
			// The province id travels in the request path, for example get/city/12 for id "12".
			HttpOK.getInstance(
					getApplicationContext()).requestAsyn("get/city/"+provinceId,
					0, map2, new ReqCallBack<Object>() {
						@Override
						public void onReqSuccess(Object result) {
							if(result!=null){
								String str = result.toString();
							    final City city = gson.fromJson(str, City.class);
							    final String code = city.getCode();
								final String msg = city.getMsg();
								final List<City.DataCity> list = city.getData();
								final String[] str_items = new String[list.size()];
							    for (int i = 0; i < list.size(); i++) {
								    str_items[i] = list.get(i).getName();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(ApplyPubActivity.this);
								builder.setItems(str_items,new DialogInterface.OnClickListener() {
									    // 更新界面其他信息
									@Override
									public void onClick(DialogInterface dialog,int which) {
									dq_cs.setText(str_items[which]);
									// Picking a city only stores it in getArea; the list reloads
									// when dq_ok is pressed.
									getArea = dq_cs.getText().toString();
								     } 
							    }).show();
							}
					
						}
						@Override
						public void onReqFailed(String errorMsg) {
							Log.e("aaa", errorMsg);
						}
					});
		}
			break;
		case R.id.dq_ok:
			// OK hides the panel and reloads with the current filters. The area label changes only
			// when a city has been stored.
			dq_bk.setVisibility(View.GONE);
			setwebview(mApPuFlag,getArea,typeId,time,sessionId);
			if (getArea!="") {//获取地区
				function_tv1.setText(getArea);
			}
			break;
		}
	}
	@Override
	public void positiveListener() {
		int year = mTimePickerDialog.getYear();
		int month = mTimePickerDialog.getMonth();
		int day = mTimePickerDialog.getDay();
		
		// Only the month gets a leading zero; the day stays unpadded, so month 3 and day 5 give
		// "year-03-5".
		if(month < 10){
			time = year+"-0"+month+"-"+day;
		}else{
			time = year+"-"+month+"-"+day;
		}
		function_tv3.setText(time);
		setwebview(mApPuFlag, getArea, typeId, time,sessionId);
	}
	 @Override
	 public void negativeListener() {
		
	 }
	//跳转企业主页
	 @JavascriptInterface
	 public void toLookCompany(int id) {
		 // Page script calls android_jump.toLookCompany(id), which opens the company screen with
		 // that id as the "id" extra.
		 Intent intent = new Intent(ApplyPubActivity.this,EnterpriseDisplayActivity.class);
		 intent.putExtra("id", id);
		 startActivity(intent);
	 }
	 @JavascriptInterface
	 public void toDetail0(int id){
		 Intent mIntent = new Intent(getApplicationContext(),EliteResumeDetailActivity.class);
		 mIntent.putExtra("flag",2);
		 mIntent.putExtra("id",id);
		 startActivity(mIntent);	 
	 }
	//企业跳详情
		 @JavascriptInterface
		 public void toDetail1(int id){
			 Intent mIntent = new Intent(getApplicationContext(),EliteResumeDetailActivity.class);
			 mIntent.putExtra("flag",1);
			 mIntent.putExtra("id",id);
			 startActivity(mIntent);
		 }
		 
}
