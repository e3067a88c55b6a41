/*
 * Shows a server-rendered list of rental machines in a WebView, filtered by area, device type and
 * brand. The filter state lives in the fields areaData, TypebagId, brandstr and get_flag. Every
 * filter change, every resume and the page's delete callback call setwebview, which rebuilds a
 * form-encoded POST body and posts it to one of two list URLs. The type, brand, province and city
 * pickers fetch their options through HttpOK, parse them with Gson and show an AlertDialog; a
 * choice updates the fields and usually reloads. Page script calls back through the methods
 * exposed as "android_jump" to open the detail or edit screens or to reload after a delete.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.EquipRentalDetailActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.Brand;
import com.evnetec.entity.City;
import com.evnetec.entity.DeviceTypeBag;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
public class Equipment2 extends Fragment implements View.OnClickListener{

	// Area picker panel: function_tv1 shows it, and dq_ok or choosing the nationwide province
	// hides it.
	private RelativeLayout dq_bk;
	private Button dq_ok;
	// Source of the base URL, used both for the two list URLs and for the host check in isAppUrl.
	private BaseEvent baseEvent=new BaseEvent();
	private TextView function_tv1,function_tv2,function_tv3,dq_sf,dq_cs;
	// setwebview posts to URL when get_flag is 0 and to URLme for any other value.
	private String URL = baseEvent.getBaseUrl() + "/column/machine/inhire/list",
					URLme=baseEvent.getBaseUrl()+"/column/machine/inhire/me/list";
	private WebView webview2;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private Gson gson = new Gson();
	private int get_flag = 0;
	private ProgressBar progressBar;
	// Stays "" until a province is picked; the city picker uses it to build its request path and
	// treats "0" as nationwide.
	private String provinceId = "",getArea;
	// An empty areaData means no area filter. sessionid is read again on each resume so the newest
	// stored session is posted.
	private String areaData="",sessionid="";
	// 0 means all types, matching the id 0 placed at index 0 of the type dialog.
	private int TypebagId=0;
	// Either "" or the all-brands label means no brand filter in setwebview.
	private String brandstr="";
	private String postData="";
	// Created on the thread that builds the fragment; toDelShow posts its reload here from a
	// worker thread.
	private Handler mainHandler = new Handler();
	@Override
	public void onResume() {
		super.onResume();
		// onCreateView must have run first, because it creates mSharePreferenceUtil; the list is
		// then reloaded with the current filters, so it loads on both create and resume.
		sessionid= mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.equipment2, container, false);
		webview2= (WebView) view.findViewById(R.id.webview2);
		mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
		sessionid= mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		function_tv1 = (TextView) view.findViewById(R.id.function_tv1);
		function_tv2 = (TextView) view.findViewById(R.id.function_tv2);
		function_tv3 = (TextView) view.findViewById(R.id.function_tv3);
		dq_bk =(RelativeLayout) view.findViewById(R.id.dq_bk);
		dq_sf = (TextView)view.findViewById(R.id.dq_sf);
		dq_cs = (TextView)view.findViewById(R.id.dq_cs);
		dq_ok = (Button)view.findViewById(R.id.dq_ok);
		progressBar= (ProgressBar) view.findViewById(R.id.progressBar);
		
		function_tv1.setOnClickListener(this);
		function_tv2.setOnClickListener(this);
		function_tv3.setOnClickListener(this);
		dq_sf.setOnClickListener(this);
		dq_cs.setOnClickListener(this);
		dq_ok.setOnClickListener(this);

		// The "global_area" argument gives the starting area and "flag" chooses between the two
		// lists.
		Bundle bundle=getArguments();
		areaData = bundle.getString("global_area");
		get_flag=bundle.getInt("flag");
		 // A null or empty area becomes "" and the label falls back to the default "地区".
		 if(areaData!=""&&areaData!=null){
			 function_tv1.setText(areaData);
		 }else{areaData="";
		 function_tv1.setText("地区");
		 }
		// The fragment root is passed in directly because getView() is still null until
		// onCreateView returns.
		setwebview(view,areaData, TypebagId, brandstr,sessionid,get_flag);
		return view;
	}


	private void setwebview(View view,String Area,int TypeId,String Brand,final String sessionId,int flag){
		// The WebView is looked up again from the given root, and each call re-registers settings,
		// clients and the JS bridge before posting a fresh request.
		webview2= (WebView) view.findViewById(R.id.webview2);
		webview2.getSettings().setJavaScriptEnabled(true);
		webview2.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Exposes this fragment's @JavascriptInterface methods (toActivity, toModify, toDelShow)
		// to page script as window.android_jump.
		webview2.addJavascriptInterface(this, "android_jump");
		// No-cache mode together with clearWebViewCache makes every filter change fetch a fresh
		// list.
		webview2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Download links are handed to an outside app as an ACTION_VIEW intent and are not fetched
		// in the WebView.
		webview2.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
										String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				OutsideApps.start(getActivity(), intent);
			}
		});

		clearWebViewCache();
		// Example: TypeId 0, Brand "", Area "X", sessionId "s" gives
		// "area=X&typeId=&brand=&cookieSessionId=s".
		if(TypeId==0&&(Brand.equals("全部品牌")||Brand.equals(""))){    //产品品牌，设备类型都全部
			postData = "area=" + Area+"&typeId="+""+"&brand="+""+"&cookieSessionId="+sessionId;
		}else if(TypeId==0){                //设备类型全部，品牌指定
			postData = "area=" + Area+"&typeId="+""+"&brand="+Brand+"&cookieSessionId="+sessionId;
		}
		else{                                //设备类型指定
			// Example: TypeId 5 with the all-brands label gives "typeId=5&brand=", so a chosen
			// type never carries the label as a brand.
			postData = "area=" + Area+"&typeId="+TypeId+"&brand="+(Brand.equals("全部品牌")?"":Brand)+"&cookieSessionId="+sessionId;
		}
		if(flag==0){
			// The body is sent as UTF-8 bytes so Chinese area and brand names keep their encoding.
			webview2.postUrl(URL, EncodingUtils.getBytes(postData,"UTF-8"));
		}else{
			webview2.postUrl(URLme, EncodingUtils.getBytes(postData,"UTF-8"));
		}

		//	同步本地sessionId
		webview2.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// mIsErrorPage belongs to this client instance; each setwebview call creates a new
				// client with the flag cleared.
				mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
					LinearLayout webParentView = (LinearLayout) view.getParent();
					webParentView.removeView(webParentView.findViewById(R.id.error_page));
				}
				// Pushes the session id captured when setwebview was called into the page's
				// getSessionId function, but only for pages on the app's own host.
				if (isAppUrl(url)) {
					webview2.loadUrl("javascript:getSessionId(\"" + sessionId  + "\")");
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages on the base host stay in this WebView; any other URL opens in an outside
				// app, and if no app handles it the error is only printed. Returning true means
				// the WebView never follows a link by itself.
				if (isAppUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showErrorPage();
			}

			boolean mIsErrorPage;
			protected void showErrorPage() {
				LinearLayout webParentView = (LinearLayout) webview2.getParent();

				initErrorPage(); //初始化自定义页面

				// Removes the child at index 0 until one child is left, so only the parent's last
				// child stays beside the error view inserted at index 0.
				while (webParentView.getChildCount() > 1) {
					webParentView.removeViewAt(0); //删除WebView
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				webParentView.addView(mErrorView, 0, lp);
				mIsErrorPage = true;
			}
			protected void initErrorPage() {  //通过View的方式来加载
				// The error view is inflated once per client and reused on later errors.
				if (mErrorView == null) {
					mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
				}
			}

			View mErrorView;
		});
		webview2.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown with the current percentage until progress reaches 100, then
				// hidden.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);//加载完网页进度条消失
				} else {
					progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条  
					progressBar.setProgress(newProgress);//设置进度值  

				}
			}
		});
	}


	private boolean isAppUrl(String url) {
		if (url == null) {
			return false;
		}
		// Compares only the hosts, ignoring case, so scheme and path don't matter; a null url or a
		// base URL without a host gives false.
		String baseHost = Uri.parse(baseEvent.getBaseUrl()).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/**   删除缓存
	 * */
	private void clearWebViewCache(){
		// /data/data/<package name>/databases
		try{
			// Any exception from these deletions is printed and ignored, so the cache folders
			// below are still cleared.
			getActivity().deleteDatabase("webview.db");
			getActivity().deleteDatabase("webviewCache.db");

		}catch(Exception e){
			e.printStackTrace();
		}

		// /data/data/<package name>/files
		File appCacheDir = new File(getActivity().getFilesDir().getAbsolutePath()+"/webcache");
		Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());

		// /data/data/<package name>/cache
		File webviewCacheDir = new File(getActivity().getCacheDir().getAbsolutePath()+"/webviewCache");
		Log.e("aaa", "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());

		// Only folders that exist are passed to deleteFile.
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**   递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	private void deleteFile(File file) {
		Log.i("aaa", "delete file path=" + file.getAbsolutePath());
		// Deletes depth first: every child of a folder is deleted before the folder itself, which
		// is needed for the delete at the end of this block to remove a folder.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}else if ( file.isDirectory() ) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile((File) files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
		}
	}


	// Called from page script with a listing id; opens the rental detail screen with flag 2.
	@JavascriptInterface
	public void toActivity(int id) {
		startActivity(new Intent(getActivity(),EquipRentalDetailActivity.class).putExtra("id", id).putExtra("flag",2));
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Only opens the area panel; the area filter takes effect on dq_ok or when the
			// nationwide province is chosen.
			case R.id.function_tv1:dq_bk.setVisibility(View.VISIBLE);
				break;
			case R.id.function_tv2:
				final HashMap<String, String>maptv2 = new HashMap<String, String>();
				// Fetches device types; only response code "100" shows the dialog, and other codes
				// or failures change nothing.
				HttpOK.getInstance(getActivity()).requestAsyn("column/machine/get/type",1, maptv2, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						String str = result.toString();
						DeviceTypeBag  dtb= gson.fromJson(str, DeviceTypeBag.class);
						String code = dtb.getCode();
						String msg = dtb.getMsg();
						if(code.equals("100")){
							final List<DeviceTypeBag.DeviceTypeBagData> list= dtb.getDeviceTypeBagData();
							// Arrays are one longer than the list so that "全部" with id 0 sits at
							// index 0. Example: 3 types give 4 items, and which=2 maps to
							// list.get(1).
							final String[]str_items = new String[list.size()+1];
							final int[]str_itemids = new int[list.size()+1];
							str_items[0] = "全部";
							str_itemids[0] = 0;
							for(int i=0;i<list.size();i++){
								str_items[i+1] = list.get(i).getName();
								str_itemids[i+1] = list.get(i).getTypebagId();
							}

							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
							builder.setItems(str_items, new DialogInterface.OnClickListener() {  
								@Override  
								public void onClick(DialogInterface dialog, int which) {
									function_tv2.setText(str_items[which]);
									// The type filter is stored before reloading so the new
									// request and later reloads both use it.
									TypebagId = str_itemids[which];
									setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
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
				final HashMap<String, String>maptv3 = new HashMap<String, String>();
				HttpOK.getInstance(getActivity()).requestAsyn("column/machine/hiresale/get/brand",1, maptv3, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						String str = result.toString();
						Brand  brand= gson.fromJson(str, Brand.class);
						String code = brand.getCode();
						String msg = brand.getMsg();
						if(code.equals("100")){
							final List<Brand.BrandData> list= brand.getBrandData();
							// The all-brands label sits at index 0; choosing it stores the label,
							// which setwebview turns into an empty brand.
							final String[]MachineBrand = new String[list.size()+1];
							MachineBrand[0] = "全部品牌";
							for(int i=0;i<list.size();i++){
								MachineBrand[i+1] = list.get(i).getMachineBrand();
							}
	
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
							builder.setItems(MachineBrand, new DialogInterface.OnClickListener() {  
								@Override  
								public void onClick(DialogInterface dialog, int which) {
									function_tv3.setText(MachineBrand[which]);
									brandstr = MachineBrand[which];
									setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
								}  
							}).show();
						}
					}
					@Override
					public void onReqFailed(String errorMsg) {
					}
				});
				break;
		case R.id.dq_sf:
		
		final HashMap<String, String>map = new HashMap<String, String>();
		HttpOK.getInstance(getActivity()).requestAsyn("get/province",1, map, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				String str = result.toString();
				Province prov= gson.fromJson(str, Province.class);
				String code = prov.getCode();
				String msg = prov.getMsg();
				// Codes other than "100" are ignored, and no dialog is shown.
				if (!"100".equals(code)) {
					return;
				}
				final List<Province.DataProvince> list= prov.getData();
				final String[]str_items = new String[list.size()];
				for(int i=0;i<list.size();i++){
					str_items[i] = list.get(i).getName();
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
				builder.setItems(str_items, new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {
						dq_sf.setText(str_items[which]);
						// str_items follows the list order, so the same index gives the matching
						// province id.
						provinceId = list.get(which).getId().toString();
						// Choosing the nationwide entry clears the area, hides the panel and
						// reloads at once. Any other province sets the area to its name, resets
						// the city label and reloads.
						if(str_items[which].equals("全国")){
							dq_sf.setText(str_items[which]);
							function_tv1.setText(str_items[which]);
							dq_bk.setVisibility(View.GONE);
							areaData="";
							dq_cs.setText("选择城市");
							setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
						}else{
							dq_sf.getText().toString();
							dq_cs.setText("选择城市");
							function_tv1.setText(str_items[which]);
							areaData=str_items[which];
							setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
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
			// The city list needs a chosen province; the nationwide id "0" has no cities, so its
			// labels are simply reset.
			if(provinceId.equals("")||provinceId==null){
				Toast.makeText(getActivity(),"请选择省份", Toast.LENGTH_SHORT).show();
				break;
			} else if(provinceId.equals("0")){
				dq_sf.setText("全国");
				dq_cs.setText("选择城市");
				break;
			}
			if(!provinceId.equals("0")&&provinceId!=""){
				final HashMap<String, String>map2 = new HashMap<String, String>();
				map2.put("","");
				// The cities for the chosen province are requested with the province id in the
				// path.
				HttpOK.getInstance(getActivity()).requestAsyn("get/city/"+provinceId,0,map2, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						if(result!=null){
							String str = result.toString();
							City city= gson.fromJson(str, City.class);
							String code=city.getCode();
							String msg=city.getMsg();
							if (!"100".equals(code)) {
								return;
							}
							final List<City.DataCity> list= city.getData();
							final String[]str_items = new String[list.size()];
							for(int i=0;i<list.size();i++){
								str_items[i] = list.get(i).getName();
							}
							
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
							builder.setItems(str_items, new DialogInterface.OnClickListener() {  
								@Override  
								public void onClick(DialogInterface dialog, int which) {
									dq_cs.setText(str_items[which]);
									// Choosing a city replaces the province name in areaData but
									// doesn't reload; the list updates when dq_ok is tapped.
									areaData = dq_cs.getText().toString();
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
		// Applies the current area, type and brand filters, hides the panel and updates the area
		// label only when an area is set.
		dq_bk.setVisibility(View.GONE);
		setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
		if(areaData!=""){
			function_tv1.setText(areaData);
		}
		break;
		}
	}
	
	// Called from page script to open the shared H5 screen in mode 7 (edit) for the given id.
	@JavascriptInterface
	public void toModify(int id) {//编辑
		startActivity(new Intent(getActivity(),
				H5PublicActivity.class).putExtra("MsgPul", 7).putExtra("id", id));     //7是编辑
	}
	
	@JavascriptInterface
	public void toDelShow() {
		// JS bridge calls don't arrive on the main thread, so a worker waits 100 ms and posts the
		// reload to mainHandler. The reload is skipped if the fragment's view is gone by then, and
		// an interrupted sleep means no reload.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(100);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (getView() == null) {
								return;
							}
							setwebview(getView(), areaData,TypebagId,brandstr,  sessionid, get_flag);
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
}
