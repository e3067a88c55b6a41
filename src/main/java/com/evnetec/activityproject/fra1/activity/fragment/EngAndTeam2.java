/*
 * Shows a server-rendered list page inside a WebView and lets the user filter it by title, area,
 * date range and skill type. flag_fragment picks the team list (0) or the engineering employment
 * list (1), and get_flag picks the full list (0) or the user's own list (1). Every filter change
 * stores values in fields and then calls setWebView. setWebView reconfigures the WebView, clears
 * its caches and POSTs the filters plus the session id as a URL-encoded form. The region panel
 * fetches provinces, then cities for the chosen province, and the page calls back into toActivity
 * and toReload through JavaScript.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.entity.TeamTypebag;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class EngAndTeam2 extends Fragment implements View.OnClickListener {
	private ImageView add_iv;
	
	/**
	 * function_tv1 shows the current area and opens the region panel, function_tv2 shows and picks
	 * the skill type, and dq_sf, dq_cs and dq_ok are the province, city and confirm controls
	 * inside that panel.
	 */
	private TextView function_tv1,function_tv2,dq_sf,dq_cs;
	private Button dq_ok;
	/**
	 * Region panel, toggled visible by function_tv1 and hidden by dq_ok or by picking "全国".
	 */
	private RelativeLayout dq_bk;

	private LinearLayout pro_back;
	private WebView webview;
    private ProgressBar progressBar;
    
	private SharedPreferencesHelper mSharePreferenceUtil;
	private String sessionId = "";
	
	/**
	 * Id of the last skill type picked in the dialog, where 0 stands for the "全部" entry.
	 */
	private int typebagId;
	
	private BaseEvent be=new BaseEvent();
	/**
	 * List endpoints: URL/URLme serve flag_fragment 0 and URL2/URL2me serve flag_fragment 1, with
	 * the "me" variant used when get_flag is 1.
	 */
	private String URL=be.getBaseUrl()+"/column/team/list";
	private String URLme=be.getBaseUrl()+"/column/team/me/list";
	
	private String URL2=be.getBaseUrl()+"/column/engineering/employ/list";
	private String URL2me=be.getBaseUrl()+"/column/engineering/employ/me/list";
	
	/**
	 * Rebuilt from the filter fields on every setWebView call.
	 */
	private String postData="";
	
	/**
	 * Read from the "flag" argument; any value other than 0 or 1 makes setWebView post nothing.
	 */
	private int get_flag = 0;
	/**
	 * Area text shown in function_tv1, either a province or a city name; it is emptied when "全国"
	 * is chosen.
	 */
	private String getArea = "";
	
	private Gson gson = new Gson();
	private String province_data = "";
	/**
	 * Id of the chosen province as a string; it stays empty until a province is picked, and the
	 * city button checks it before fetching.
	 */
	private String provinceId = "";
	private String city_data = "";
	
	/**
	 * Skill id sent as skillId; an empty string means no skill filter.
	 */
	private String techang = "";
	private String title_str = "";
	private String startTime = "";
	private String endTime = "";
	private int flag_fragment;

	/** 按搜索条件（含特长）重新加载列表*/
	public void okSearch(String title,String pro_str,String ct_str,String sTime,String eTime,int techang_str,int mflag_fragment){
		title_str = title;
		province_data = pro_str;
		city_data = ct_str;
		
		startTime = sTime;
		endTime = eTime;
		
		if (techang_str == 0) {
			techang = "";
		}else {
			techang = techang_str + "";
		}
		flag_fragment = mflag_fragment;
		setWebView(get_flag, sessionId);
	}
	
	/** 按搜索条件重新加载列表*/
	public void okSearch2(String title,String pro_str,String ct_str,String sTime,String eTime,int mflag_fragment){
		title_str = title;
		province_data = pro_str;
		city_data = ct_str;

		startTime = sTime;
		endTime = eTime;
		flag_fragment = mflag_fragment;
		setWebView(get_flag, sessionId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so that a session saved while the fragment was paused is posted
		// with the reload.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		setWebView(get_flag, sessionId);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.engandteam2,container, false);
		mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		
		Bundle bundle = getArguments();
		// Falls back to the current get_flag (0) when the argument is absent.
		get_flag = bundle.getInt("flag",get_flag);
		// The area argument seeds both the posted province and the label; if it is null,
		// setWebView turns it into "" before encoding.
		province_data = getArea = bundle.getString("global_area");
		flag_fragment = bundle.getInt("flag_fragment");
		
		// Views must be bound before setWebView, which uses webview and progressBar.
		findMyView(view);// 初始化子控件
	    
		function_tv1.setText(getArea);
		setWebView(get_flag,sessionId);
		return view;
	}

	private void findMyView(View view) {
		webview = (WebView) view.findViewById(R.id.webview);
		function_tv1 = (TextView) view.findViewById(R.id.function_tv1);
		function_tv2 = (TextView) view.findViewById(R.id.function_tv2);
	
		dq_bk = (RelativeLayout) view.findViewById(R.id.dq_bk);
		dq_sf = (TextView) view.findViewById(R.id.dq_sf);
		dq_cs = (TextView) view.findViewById(R.id.dq_cs);
		dq_ok = (Button) view.findViewById(R.id.dq_ok);
		
		progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

		function_tv1.setOnClickListener(this);
		function_tv2.setOnClickListener(this);
		dq_sf.setOnClickListener(this);
		dq_cs.setOnClickListener(this);
		dq_ok.setOnClickListener(this);
	}

	/** 判断页面地址是否与接口地址同源 */
	private boolean isBaseUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(be.getBaseUrl());
		Uri target = Uri.parse(url);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}

	/** 对表单参数值进行URL编码 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 加载网页数据 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView(int get_flag,String sessionId) {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW); 
		}
		// 加入接口函数
		webview.addJavascriptInterface(this, "android_jump");
		webview.addJavascriptInterface(this, "android_jump2");
			
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The caches are cleared before the POST so the list is fetched fresh instead of being
		// served from disk.
		clearWebViewCache();
		
		// Nulls are replaced because URLEncoder.encode throws on a null value.
		if(title_str==null){
			title_str="";
		}
		if(province_data==null){
			province_data="";
		}
		if(city_data==null){
			city_data="";
		}
		if(startTime==null){
			startTime="";
		}
		if(endTime==null){
			endTime="";
		}
		if(techang==null){
			techang="";
		}
		// Both cases build the same form body and differ only in the endpoint posted to.
		switch (flag_fragment) {
		case 0:
			// A chosen city takes precedence over the province; with province "X" and no city, the
			// body starts "area=X".
			if (city_data.equals("")) {
				postData = "area="+ encode(province_data)+"&title="+encode(title_str)+"&stime="+encode(startTime)+"&etime="+encode(endTime)+"&skillId=" + encode(techang)
						+ "&cookieSessionId=" + encode(sessionId);
			} else {
				postData = "area="+ encode(city_data)+"&title="+encode(title_str)+"&stime="+encode(startTime)+"&etime="+encode(endTime)+"&skillId=" + encode(techang)
						+ "&cookieSessionId=" + encode(sessionId);
			}
			if (get_flag == 0) {
				webview.postUrl(URL, EncodingUtils.getBytes(postData,"UTF-8"));
			} else if(get_flag == 1){
				webview.postUrl(URLme, EncodingUtils.getBytes(postData,"UTF-8"));
			}
			break;
		case 1:
			if(city_data.equals("")){
				postData="area="+encode(province_data)+"&title="+encode(title_str)+"&stime="+encode(startTime)+"&etime="+encode(endTime)+"&skillId=" + encode(techang)
					+"&cookieSessionId="+encode(sessionId);
			}else{
				postData="area="+encode(city_data)+"&title="+encode(title_str)+"&stime="+encode(startTime)+"&etime="+encode(endTime)+"&skillId=" + encode(techang)
					+"&cookieSessionId="+encode(sessionId);
			}
			
			if(get_flag==0){
				webview.postUrl(URL2,EncodingUtils.getBytes(postData,"UTF-8"));
			}else if(get_flag==1){
				webview.postUrl(URL2me,EncodingUtils.getBytes(postData,"UTF-8"));
			}
			break;

		default:
			break;
		}
		// Each new client starts with no error view and mIsErrorPage set to false, because the old
		// client's state is discarded.
		webview.setWebViewClient(new WebViewClient() {
			View mErrorView;
			boolean mIsErrorPage;
			// Returning true stops the WebView from loading the URL itself: same-origin links are
			// loaded here, and others are handed to an ACTION_VIEW intent.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isBaseUrl(url)) {
					view.loadUrl(url); // 本站链接在当前webview里跳转, 其他网站的链接交给浏览器
				} else {
					OutsideApps.start(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showErrorPage();// 显示错误页面
			}

			// Removes children from the front until one remains (the WebView when it is the last
			// child), then inserts the error view at index 0 so it fills the parent above the
			// page.
			protected void showErrorPage() {
				LinearLayout webParentView = (LinearLayout) webview.getParent();
				initErrorPage();// 初始化自定义页面
				while (webParentView.getChildCount() > 1) {
					webParentView.removeViewAt(0);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				webParentView.addView(mErrorView, 0, lp);
				mIsErrorPage = true;
			}

			// The error layout is inflated at most once per client and reused on later errors.
			protected void initErrorPage() {
				// 加载默认的错误提示页面
				if (mErrorView == null) {
					mErrorView = View.inflate(getActivity(),R.layout.activity_error, null);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Reset at each start so that an earlier failure does not keep the error view
				// after a later successful load.
				mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
					LinearLayout webParentView = (LinearLayout) view.getParent();
					// The error view is looked up by its layout id, error_page, rather than
					// through mErrorView, so it is found even if it was added by an earlier
					// client.
					webParentView.removeView(webParentView.findViewById(R.id.error_page));
				}
				if (isBaseUrl(url)) {
					// Passes the session id to the page's getSessionId function, but only for
					// same-origin pages.
					webview.loadUrl("javascript:getSessionId(\"" + sessionId + "\")");
				}
			}

		});

		/**
		 * 设置 WebView 进度条
		 */

		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and shown with the current percentage otherwise.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});

	}
	/** 清除web缓存*/
	private void clearWebViewCache(){ 
		//删除webview数据库  
		try{ 
			// Failures are only logged so that clearing the cache never stops the load that
			// follows.
			getActivity().deleteDatabase("webview.db"); 
			getActivity().deleteDatabase("webviewCache.db"); 
		} 
		catch (Exception e) { 
			e.printStackTrace(); 
		}   
		//WebView 缓存文件   
		File appCacheDir = new File(getActivity().getFilesDir().getAbsolutePath()+"/webcache");
		Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());

		File webviewCacheDir = new  File(getActivity().getCacheDir().getAbsolutePath()+"/webviewCache");
		Log.e("aaa", "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());
				//删除webview 缓存目录 
		if(webviewCacheDir.exists() ){
			deleteFile(webviewCacheDir);
		}
		//删除webview 缓存 缓存目录 
		if(appCacheDir.exists() ){
			deleteFile(appCacheDir);
		}
	}
	/** 递归删除 文件/文件夹*/
	private  void deleteFile(File file) {
		Log.i("aaa", "delete file path=" + file.getAbsolutePath());
		if(file.exists()){
			if (file.isFile()) {
			file.delete();
			}else if(file.isDirectory()){
			File files[] = file.listFiles();
			for (int i =0; i < files.length; i++){
			deleteFile(files[i]);
			}
			}
			file.delete();
		}else{
			Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only opens the panel; the list reloads when dq_ok or "全国" is used.
		case R.id.function_tv1: 
			dq_bk.setVisibility(View.VISIBLE);
			break;
		case R.id.function_tv2:
			HashMap<String,String> maptv2=new HashMap<>();
			// Code "100" means success, and any other code or a failed request shows no dialog.
			HttpOK.getInstance(getActivity()).requestAsyn("column/team/get/typebag",1,maptv2,new ReqCallBack<Object>() {
						@Override
						public void onReqSuccess(Object result) {
							String str=result.toString();
							final TeamTypebag ttb=gson.fromJson(str, TeamTypebag.class);
							String code = ttb.getCode();
							ttb.getMsg();
							if(code.equals("100")){
								List<TeamTypebag.TeamTypebagData> list = ttb.getTeamTypebagData();
								// Index 0 is a prepended "全部" entry with id 0; for a list [A(3),
								// B(7)] the names are ["全部","A","B"] and the ids [0,3,7], so
								// picking B posts skillId=7.
								final String[] ss = new String[list.size()+1];
								final int[] str_itemids = new int[list.size()+1];
								ss[0]="全部";
								str_itemids[0] = 0;
								for (int i = 0; i < list.size(); i++) {
									ss[i+1] = list.get(i).getName();
									str_itemids[i+1] = list.get(i).getId();
								}
								AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
								builder.setItems(ss,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										function_tv2.setText(ss[which]);
										typebagId=str_itemids[which];
										// Picking "全部" (id 0) clears the skill filter rather than
										// sending "0".
										techang = typebagId == 0 ? "" : typebagId + "";
										setWebView(get_flag,sessionId);
									}
								}).show();
							}
						}
						@Override
						public void onReqFailed(String errorMsg) {
						}
					});
			break;
		case R.id.dq_sf: //省
			HashMap<String,String> map = new HashMap<>();
			HttpOK.getInstance(getActivity()).requestAsyn("get/province",1,map,new ReqCallBack<Object>() {
				@Override
				public void onReqSuccess(Object result) {
					String str=result.toString();
					Province province=gson.fromJson(str, Province.class);
					// A non-success code leaves the panel open and unchanged.
					if (!"100".equals(province.getCode())) {
						return;
					}
					province.getMsg();
					final List<Province.DataProvince> list=province.getData();
					final String[] str_items = new String[list.size()];
					for (int i = 0; i < list.size(); i++) {
						str_items[i] = list.get(i).getName();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setItems(str_items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dq_sf.setText(str_items[which]);
							
							provinceId=list.get(which).getId().toString();
							// "全国" clears the province, city and label filters, hides the panel
							// and reloads the nationwide list.
							if (str_items[which].equals("全国")) {
								dq_sf.setText(str_items[which]);
								function_tv1.setText(str_items[which]);
								dq_bk.setVisibility(View.GONE);
								province_data = city_data = getArea = "";
								dq_cs.setText("选择城市");
								setWebView(get_flag,sessionId);

							} else {
								dq_sf.getText().toString();
								dq_cs.setText("选择城市");
								function_tv1.setText(str_items[which]);
								// A province reloads at once, and the city is cleared so that the
								// previous province's city no longer overrides the area; the panel
								// stays open for a city pick.
								province_data = getArea = str_items[which];
								city_data = "";
								setWebView(get_flag,sessionId);
							}
						}
					}).show();
				}
				@Override
				public void onReqFailed(String errorMsg) {
				}
			});
			break;
		case R.id.dq_cs://城市
			// An empty id means no province has been picked yet, so the user is asked to pick one
			// first.
			if (provinceId.equals("")||provinceId==null) {
				Toast.makeText(getActivity(), "请选择省份", Toast.LENGTH_SHORT).show();
			} else if(provinceId.equals("0")){
				dq_sf.setText("全国");
				dq_cs.setText("选择城市");
			}else if(!provinceId.equals("0")&&provinceId!=""){
				HashMap<String, String> map2=new HashMap<String, String>();
				map2.put("", "");
				// The province id is placed in the path, so one request fetches only the cities of
				// that province.
				HttpOK.getInstance(getActivity()).requestAsyn("get/city/"+provinceId,0,map2, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						if (result!=null) {
							String str=result.toString();
							City city=gson.fromJson(str, City.class);
							if (!"100".equals(city.getCode())) {
								return;
							}
							city.getMsg();
							final List<City.DataCity> list=city.getData();
							final String[] str_items = new String[list.size()];
							for (int i = 0; i < list.size(); i++) {
								str_items[i] = list.get(i).getName();
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setItems(str_items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dq_cs.setText(str_items[which]);
									// Picking a city only stores it; the list reloads when dq_ok
									// is pressed.
									city_data = getArea = dq_cs.getText().toString();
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
		case R.id.dq_ok:// 地区选择确定
			// Reloads with whatever area was last stored, whether a city or a province.
			dq_bk.setVisibility(View.GONE);
			setWebView(get_flag,sessionId);
			if (getArea != "") {
				function_tv1.setText(getArea);
			} 
			break;
		default:
			break;
		}
	}
	/// 加入网页jvs接口//
	/**组队详情*/
	@JavascriptInterface
	public void toActivity(int id){
		// Opens the detail screen for the row id and passes flag_fragment along; any value other
		// than 0 or 1 does nothing.
		switch (flag_fragment) {
		case 0:
			startActivity(new Intent(getActivity(), BuildTeamDetailActivity.class).putExtra("id", id).putExtra("flag_fragment", 0));
			break;
		case 1:
			startActivity(new Intent(getActivity(), BuildTeamDetailActivity.class).putExtra("id", id).putExtra("flag_fragment", 1));
			break;

		default:
			break;
		}
		
	}
	/**重新加载页面*/
	@JavascriptInterface
	public void toReload(int id){
		// 网页在后台线程调用此方法, 重新加载须回到主线程
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The session is re-read before the reload so a session saved after the last load
				// is posted; the id argument is not used.
				sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
				setWebView(get_flag, sessionId);
			}
		});
	}
}
