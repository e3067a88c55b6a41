/*
 * Shows a team list page in a WebView and lets the user change its filters through native dialogs.
 * The page is loaded by POSTing area, team type and session filters to one of two server URLs. The
 * filter state lives in fields (get_flag, getArea, typebagId, sessionId); the click handlers
 * update these fields, and every reload passes them to setWebView. Province, city and type choices
 * come from asynchronous HttpOK requests whose callbacks build AlertDialog lists, and the region
 * panel dq_bk is shown from the area label. The page calls back into this activity through
 * JavaScript bridge methods to open the detail or edit screens, or to reload after a delete.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.entity.TeamTypebag;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class BuildTeamListActivity  extends BaseAcitivity{
	
	private RelativeLayout dq_bk;//区域背景
	private LinearLayout pro_back;
	private ImageView add_iv;
	private TextView function_tv1,function_tv2,dq_sf,dq_cs;
	private Button dq_ok;
	
	private WebView webview;
	 
	 private SharedPreferencesHelper mSharePreferenceUtil;
	 private String sessionId = "";
	 
	  
	 private BaseEvent baseEvent = new BaseEvent();
	 // Both endpoints share the base URL from BaseEvent; the host of URL is also the host that
	 // isSiteUrl accepts as the site's own.
	 private String URL = baseEvent.getBaseUrl()+"/column/team/list";
	 private String URLme = baseEvent.getBaseUrl()+"/column/team/me/list";
	 // Rebuilt from the current filters on every setWebView call.
	 private String postData = "";
	 
	 // setWebView posts to URL for 0 and to URLme for 1; any other value makes it post nothing.
	 private int get_flag = 0; //（ 0 为全部 ， 1 为已匹配 ）
	 private String getArea = "";
	 // setWebView sends 0 as an empty typebagId parameter, not as the digit.
	 private int typebagId; //全部 没取值 就是 0
	 
	 private Gson gson = new Gson();
	 // Holds the id of the chosen province; the city button will not query cities until it is set,
	 // and treats "0" as the nationwide entry.
	 private String provinceId = ""; //省份 ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  super.setContentView(R.layout.activity_build_team_list);
	
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// The session id is read here and read again in onRestart, so a login made on another
		// screen is picked up when the user returns.
		sessionId =  mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		
		Intent intent = this. getIntent();
		// Falls back to the field's initial value 0 when the extra is absent.
		get_flag = intent.getIntExtra("flag", get_flag);
		getArea = intent.getStringExtra("global_area");
		
		findMyView();
		//赋值 全国 或者 匹配地区
		if(getArea != ""&&getArea != null ){
			function_tv1.setText(getArea);
		}else{
			getArea = "";
			function_tv1.setText("地区");
		}
		// The first load uses typebagId 0, so no type filter is sent.
		setWebView(get_flag,getArea,typebagId,sessionId);
	}
	
	
	
	 @Override
	 public void onResume() {
	     super.onResume();
	     MobclickAgent.onResume(this); //友盟
	 }
	 
	 @Override
	 public void onPause() {
	     super.onPause();
	     MobclickAgent.onPause(this);//友盟
	 }
	 
	 @Override
	 protected void onRestart(){
		super.onRestart();
		// Reloads the page on return with a freshly read session id; the work is posted to the UI
		// thread because setWebView touches the WebView.
		final Thread t = new Thread(){
			@Override
				public void run() {
				runOnUiThread(new  Runnable() {
					
					@Override
					public void run() {
						sessionId =  mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
						setWebView(get_flag,getArea,typebagId,sessionId);
					}
				});
			};
		};
		t.start(); 
		  
	 }
	
	
	private void findMyView(){
		 pro_back = (LinearLayout) findViewById(R.id.pro_back);
		 add_iv = (ImageView) findViewById(R.id.add_iv);
		 webview = (WebView) findViewById(R.id.webview);
		 function_tv1 = (TextView) findViewById(R.id.function_tv1);
		 function_tv2 = (TextView) findViewById(R.id.function_tv2);
		 dq_bk = (RelativeLayout) findViewById(R.id.dq_bk);
		 dq_sf = (TextView) findViewById(R.id.dq_sf);
		 dq_cs = (TextView) findViewById(R.id.dq_cs);
		 dq_ok = (Button) findViewById(R.id.dq_ok);
		 
		 // Each clickable view gets its own MyClick instance, but all of them route through the
		 // same switch on the view id.
		 pro_back.setOnClickListener(new MyClick());
		 add_iv.setOnClickListener(new MyClick());
		
		 function_tv1.setOnClickListener(new MyClick());
		 function_tv2.setOnClickListener(new MyClick());
		 
		 dq_sf.setOnClickListener(new MyClick());
		 dq_cs.setOnClickListener(new MyClick());
		 dq_ok.setOnClickListener(new MyClick());
	}
	
	// Handles every click by view id. The region flow is: the area label opens the panel, then the
	// province picker, then the city picker, and the confirm button reloads the page.
	private class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.pro_back:
				finish();
				break;
				//地区显示
			case  R.id.function_tv1:
				dq_bk.setVisibility(View.VISIBLE);
				break;
			
			//下拉
			case  R.id.function_tv2:				
				//请求频道数据而已
				HashMap<String, String> maptv2 = new HashMap<String, String>();
				// Fetches the team types and lists them behind a leading 全部 entry with id 0. For
				// example, two types from the server give arrays of length 3, and tapping index 2
				// sets typebagId to the second type's id and reloads. Only code "100" opens the
				// dialog, and a failed request changes nothing.
				HttpOK.getInstance(getApplicationContext()).requestAsyn("column/team/get/typebag", 1, maptv2,
						new ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object result) {
								String str = result.toString();
								TeamTypebag ttb = gson.fromJson(str, TeamTypebag.class);
								String code = ttb.getCode();
								String msg = ttb.getMsg();
								if(code.equals("100")){
									List<TeamTypebag.TeamTypebagData> list = ttb.getTeamTypebagData();
									final String[] str_items = new String[list.size()+1];								
									final int[] str_itemids = new int[list.size()+1];
									str_items[0] = "全部";
									str_itemids[0] = 0;
									for(int i=0;i<list.size();i++){
										str_items[i+1] = list.get(i).getName();
										str_itemids[i+1] = list.get(i).getId();
									}
									
									AlertDialog.Builder builder = new AlertDialog.Builder(BuildTeamListActivity.this);
									builder.setItems(str_items, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											function_tv2.setText(str_items[which]);
											typebagId =str_itemids[which];
											setWebView(get_flag,getArea,typebagId,sessionId);											
										}
									}).show();
								}
							}
							
							@Override
							public void onReqFailed(String errorMsg) {
							}
						});
				break;
			case R.id.dq_sf: //选择省
				//开始请求 省的数据
				HashMap<String, String> map = new HashMap<String, String>();
				// Loads the provinces into a picker. Picking 全国 clears the area, updates the
				// label, hides the panel and reloads at once. Any other province only stores its
				// id and resets the city label.
				HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province", 1, map,
						new ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object result) {
								String str = result.toString();
								final Province province = gson.fromJson(str, Province.class);
								String code = province.getCode();
								String msg = province.getMsg();
								final  List<Province.DataProvince> list = province.getData();
								final String[]  str_items = new String[list.size()];
								
								for(int i =0;i<list.size();i++){
									str_items[i] = list.get(i).getName();
								}
								
								AlertDialog.Builder builder = new AlertDialog.Builder(BuildTeamListActivity.this);
								builder.setItems(str_items, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dq_sf.setText(str_items[which]);
										// The id is read from the same index as the tapped name,
										// so the name array and the data list must stay aligned.
										provinceId = list.get(which).getId().toString();
										if(str_items[which].equals("全国")){
											dq_sf.setText(str_items[which]);
											function_tv1.setText(str_items[which]);
											dq_bk.setVisibility(View.GONE);
											getArea = "";//地区置空 全 国
											dq_cs.setText("选择城市");
											setWebView(get_flag,getArea,typebagId,sessionId);
										}else{
											dq_sf.getText().toString();
											dq_cs.setText("选择城市");
										}
									}
								}).show();
							}
							@Override
							public void onReqFailed(String errorMsg) {
							}
						});
				
				break;
			case R.id.dq_cs: //选择城市					
					// A province must be picked first; a provinceId of "0" resets the labels
					// instead of fetching cities.
					if(provinceId.equals("")|| provinceId ==null || provinceId.equals("")){
						Toast.makeText(getApplicationContext(), "请选择省份", Toast.LENGTH_SHORT).show();
					}else{						
						if(provinceId.equals("0")){
							dq_sf.setText("全国");
							dq_cs.setText("选择城市");
							return;
						}else{ //请求 城市数据
							if(provinceId.equals("0")||provinceId== "" ){
								return;
							}else{
								HashMap<String, String> map2 = new HashMap<String, String>();
								map2.put("", "");
								// Fetches the cities with the province id in the path. Picking a
								// city only stores its name in getArea; the list reloads when the
								// confirm button is pressed.
								HttpOK.getInstance(getApplicationContext()).requestAsyn("get/city/"+provinceId, 0, map2,
										new ReqCallBack<Object>() {
											@Override
											public void onReqSuccess(Object result) {
												if(result != null){
													String str = result.toString();
													City city = gson.fromJson(str, City.class);
													String code = city.getCode();
													String msg = city.getMsg();
													final  List<City.DataCity> list = city.getData();
													final String[]  str_items = new String[list.size()];
													
													for(int i =0;i<list.size();i++){
														str_items[i] = list.get(i).getName();
													}
													
													AlertDialog.Builder builder = new AlertDialog.Builder(BuildTeamListActivity.this);
													builder.setItems(str_items, new DialogInterface.OnClickListener() {
														
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dq_cs.setText(str_items[which]);
															getArea = dq_cs.getText().toString();//获取地区值
															
														}
													}).show();
												}
											}
											@Override
											public void onReqFailed(String errorMsg) {
												// A failed city request is only logged; no picker
												// appears.
												Log.e("aaa", errorMsg);
											}
										});
							}
						}
					}
				break;
			case R.id.dq_ok:
				//弹框 区域 确定 按钮
				dq_bk.setVisibility(View.GONE);
				//重新加载getArea 数据刷新
				setWebView(get_flag,getArea,typebagId,sessionId);
				// The page has already been reloaded with the current area; only a non-empty area
				// is then copied onto the area label.
				if(getArea != ""){
					function_tv1.setText(getArea);
				}
				
				break;
			case R.id.add_iv:
				// The publish screen opens only when JsudgementLogin approves; MsgPul 2 is the
				// same extra that toModify sends together with a team id.
				if(JsudgementInit.JsudgementLogin(BuildTeamListActivity.this)){ //判断是否 有了账号 和其他的
					Intent intent = new Intent(getApplicationContext(),H5PublicActivity.class);
					intent.putExtra("MsgPul", 2); //2为 组队的
					startActivity(intent);
				}
				break;
			}
		}		
	}
	

	/**
	 * 初始化 WebView
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setWebView(int get_flag,String getArea,int typebagId , String sessionId) {
		// Reconfigures and reloads the WebView on every call. It enables JavaScript and registers
		// this activity under two JavaScript names, so the page can reach the @JavascriptInterface
		// methods. It also turns off caching and removes cached files before posting the filters.
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		
		//5.0 及以上不加载混合内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	    }
		
		webview.addJavascriptInterface(this, "android_jump");
		webview.addJavascriptInterface(this, "android_jump2");
		 
		WebSettings webSettings = webview.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Cached data is removed before each POST, in addition to the LOAD_NO_CACHE mode set
		// above.
		clearWebViewCache();
		//顺序 地区  类型  sessionId
		if(typebagId==0){
			// Example: an empty area with typebagId 0 gives "area=&typebagId=&cookieSessionId="
			// followed by the session id.
			postData = "area="+getArea+"&typebagId=&cookieSessionId="+sessionId;
		}else{
			postData = "area="+getArea+"&typebagId="+typebagId+"&cookieSessionId="+sessionId;
		}
		
		if(get_flag == 0){ //全部
			webview.postUrl(URL, EncodingUtils.getBytes(postData,"UTF-8"));
		}else if(get_flag == 1){ //已报名 参数传递
			webview.postUrl(URLme, EncodingUtils.getBytes(postData,"UTF-8"));
		}
	 
		 // Links on the same host as URL are loaded in this WebView; other links go to an external
		 // app through ACTION_VIEW, and a missing handler is only logged. Returning true stops the
		 // WebView from also loading the URL itself.
		 webview.setWebViewClient(new WebViewClient() {  
		        @Override  
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            // 本站网页直接使用WebView来打开,其他网页交给浏览器
		            if (isSiteUrl(url)) {
		                view.loadUrl(url);
		            } else {
		                try {
		                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		                } catch (ActivityNotFoundException e) {
		                    Log.e("aaa", "no activity for url=" + url);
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

	private boolean isSiteUrl(String url) {
		// Hosts are compared case-insensitively; a URL with no host, such as a relative one,
		// counts as off-site.
		String host = Uri.parse(URL).getHost();
		return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	// Deletes the WebView database files and two cache directories under the app's files and cache
	// folders. An exception while deleting the databases is printed and does not stop the
	// directory cleanup.
	private void clearWebViewCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		File appCacheDir = new File(getFilesDir().getAbsolutePath()+ "/webcache");
		Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()+ "/webviewCache");
		Log.e("aaa", "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());
		
		//删除webview 缓存目录
		if(webviewCacheDir.exists()){
			deleteFile(webviewCacheDir);
		}
		//删除webview 缓存 缓存目录
		if(appCacheDir.exists()){
			deleteFile(appCacheDir);
		}
	}
	
	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	private void deleteFile(File file) {

		Log.i("aaa", "delete file path=" + file.getAbsolutePath());

		// Works depth-first: the children are deleted before the directory itself, because
		// File.delete removes only empty directories.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
		}
	}
	

	// JS调用Activity 方法
	/**
	 * 跳转页面
	 */
	@JavascriptInterface
	public void toActivity(int id) {
		// Called from page JavaScript; opens the detail screen for the team id that the page
		// supplies.
		startActivity(new Intent(BuildTeamListActivity.this,BuildTeamDetailActivity.class).putExtra("id", id));
	}
	
	/**
	 * 编辑：
	 */
	@JavascriptInterface
	public void toModify(int id) {
		// Opens the same publish screen as the add button, passing the team id as well.
		startActivity(new Intent(getApplicationContext(), H5PublicActivity.class).putExtra("MsgPul", 2).putExtra("id", id));
	}
	

	/**
	 * 删除成功返回页面刷新
	 */
	@JavascriptInterface
	public void toDelShow() {
		// JavaScript bridge calls arrive off the UI thread, so the reload and the toast are posted
		// to the UI thread before they touch the WebView.
		final Thread t = new Thread(){
			@Override
				public void run() {
				runOnUiThread(new  Runnable() {
					
					@Override
					public void run() {
						setWebView(get_flag,getArea,typebagId,sessionId);//重新刷新页面
						Toast.makeText(getApplicationContext(), "删除成功",Toast.LENGTH_SHORT).show();
						}
					});
				};
			};
			t.start(); 
		}
}
