/*
 * Shows machines for sale in a WebView, filtered by area, device type and brand, which the user
 * picks in native dialogs. Every filter change, every resume and every delete reported by the page
 * calls setwebview. It rebuilds a form-encoded POST body from areaData, TypebagId, brandstr and
 * sessionid and posts it to one of two list URLs, chosen by get_flag. The page calls back through
 * the "android_jump" JavaScript interface to open detail or edit screens, or to reload after a
 * delete. onCreateView must run before onResume, because it creates mSharePreferenceUtil.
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

/**
 * 设备出售界面
 *
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
public class Equipment3 extends Fragment implements View.OnClickListener{

    // Supplies the base URL for both list endpoints, and the host and scheme that isSiteUrl uses
    // to decide which links stay inside the WebView.
    private BaseEvent baseEvent = new BaseEvent();
    // Posted to when get_flag is 0; any other flag value posts to URLme instead.
    private String URL = baseEvent.getBaseUrl() + "/column/machine/sale/list";
    private String URLme = baseEvent.getBaseUrl() + "/column/machine/sale/me/list";
	private WebView webview3;
    private TextView function_tv1, function_tv2,function_tv3,dq_sf,dq_cs;
	private String getArea;
	private Gson gson = new Gson();
	private RelativeLayout dq_bk;
    private Button dq_ok;
    // Comes from the "flag" argument and only selects the endpoint; Bundle.getInt gives 0 when the
    // key is absent.
    private int get_flag = 0;
	// provinceId stays "" until a province is picked in the dq_sf dialog, and dq_cs refuses to
	// load cities while it is empty; areaData is the area sent in the POST body, where "" means no
	// area filter.
	private String provinceId = "", areaData = "",sessionid = "";
    // 0 means no type filter and is posted as an empty typeId.
    private int TypebagId = 0;
    // Both "" and "全部品牌" mean no brand filter and are posted as an empty brand.
    private String brandstr = "";
	private String postData = "";
	private ProgressBar progressBar;
	// A Handler built without a Looper binds to the constructing thread's looper; toDelShow uses
	// it to get back onto that thread.
	private Handler mainHandler = new Handler();
	private SharedPreferencesHelper mSharePreferenceUtil;
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so that a session obtained on another screen is used in the
        // next post.
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Reloads the list with the current filters each time the fragment resumes.
        setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
    }

		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.equipment3, container,false);
			webview3 = (WebView) view.findViewById(R.id.webview3);
            mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
            sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
            function_tv1 = (TextView)view.findViewById(R.id.function_tv1);       //地区标题
            function_tv2 = (TextView)view.findViewById(R.id.function_tv2);       //类型标题
            function_tv3 = (TextView)view.findViewById(R.id.function_tv3);       //品牌标题
            dq_bk = (RelativeLayout)view.findViewById(R.id.dq_bk);
            dq_sf = (TextView)view.findViewById(R.id.dq_sf);
            dq_cs = (TextView)view.findViewById(R.id.dq_cs);
            dq_ok = (Button)view.findViewById(R.id.dq_ok);
            progressBar =(ProgressBar)view.findViewById(R.id.progressBar);
			function_tv1.setOnClickListener(this);
            function_tv2.setOnClickListener(this);
            function_tv3.setOnClickListener(this);
            dq_sf.setOnClickListener(this);
            dq_cs.setOnClickListener(this);
            dq_ok.setOnClickListener(this);
            // The arguments must be present, since the next line reads from them without a null
            // check.
            Bundle bundle = getArguments();
			areaData = bundle.getString("global_area");
			get_flag = bundle.getInt("flag");

			// A null area takes the else branch and is normalised to "", so later concatenation
			// posts "area=" rather than "area=null".
			if (areaData != "" && areaData != null) {
				function_tv1.setText(areaData);
			}else{
				areaData = "";
				function_tv1.setText("地区");
			}
            // First load, with no type or brand filter yet.
            setwebview(view,areaData,TypebagId,brandstr,sessionid,get_flag);
			return view;
	    }

	//设置WebView
	private void setwebview(View view,String getArea,int TypebagId,String brandstr,String sessionid,int get_flag) {
        // Looked up again from the passed view, so callers can pass getView() after the fragment's
        // view exists.
        webview3 = (WebView) view.findViewById(R.id.webview3);
	    webview3.getSettings().setJavaScriptEnabled(true);
		webview3.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Setting only exists from API 21, hence the version check.
			webview3.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
	    // Exposes the @JavascriptInterface methods toActivity, toModify and toDelShow to page
	    // scripts under the name "android_jump".
	    webview3.addJavascriptInterface(this, "android_jump");
	    webview3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		//下载链接
        webview3.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(getActivity(), intent);
            }
        });
		// Removes the WebView databases and cache folders before each post; together with
		// LOAD_NO_CACHE, the list is fetched fresh.
		clearWebViewCache();
        // Example: TypebagId 0 with brandstr "全部品牌" gives
        // "area=X&typeId=&brand=&cookieSessionId=S"; TypebagId 7 with the same brand takes the
        // last branch and gives "typeId=7&brand=".
        if (TypebagId == 0 && (brandstr.equals("全部品牌") || brandstr.equals(""))) {
            postData = "area=" + getArea + "&typeId=&brand=&cookieSessionId=" + sessionid;
        }else if(TypebagId == 0){
            postData = "area=" + getArea + "&typeId=&brand="+brandstr+"&cookieSessionId=" + sessionid;
        }else{
            postData = "area=" + getArea + "&typeId="+TypebagId+"&brand="+(brandstr.equals("全部品牌")?"":brandstr)+"&cookieSessionId=" + sessionid;
        }
            // The body is sent as UTF-8 bytes, so the names in it are posted as UTF-8.
            if (get_flag == 0) {
            webview3.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        }else{
            webview3.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));
        }
		// A new client replaces the old one on every call, so the error flag and error view start
		// fresh for each reload.
		webview3.setWebViewClient(new WebViewClient() {
            // mIsErrorPage records whether the current load failed; onPageFinished removes the
            // error view only when it is false.
            boolean mIsErrorPage;
			View mErrorView;
			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Assumes the WebView's parent is a LinearLayout, the same parent into which
				// showErrorPage inserts the error view.
				if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
					LinearLayout webParentView = (LinearLayout) view.getParent();
					webParentView.removeView(webParentView.findViewById(R.id.error_page));
				}
				// The session id is pushed into the page's getSessionId function only for pages on
				// the base host and scheme.
				if (isSiteUrl(url)) {
					webview3.loadUrl("javascript:getSessionId(\"" + sessionid + "\")");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same-site links load in this WebView; any other link goes to an external app,
				// and if none can open it the exception is only printed. Returning true means the
				// WebView never navigates on its own.
				if (isSiteUrl(url)) {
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

				// Swaps the WebView's surroundings for the error layout and marks the load as
				// failed.
				showErrorPage();//显示错误页面
			}

			protected void showErrorPage() {
				LinearLayout webParentView = (LinearLayout) webview3.getParent();
				initErrorPage();
				//先移除出错页显示之前的所有布局
				while (webParentView.getChildCount() > 1){
					webParentView.removeViewAt(0);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				webParentView.addView(mErrorView, 0, lp);
				mIsErrorPage = true;
			}

			protected void initErrorPage(){ //通过inflate的方式加载errorPage的布局
				// The error layout is inflated once per client and reused on repeated errors.
				if(mErrorView == null){
					mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
				}
			}
		});
		webview3.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent and otherwise shown with the current progress.
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
	}
	// Compares only host and scheme, case-insensitively; port and path are ignored. The same host
	// reached over http while the base uses https returns false, and a null host or scheme on the
	// base returns false.
	private boolean isSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(baseEvent.getBaseUrl());
		Uri target = Uri.parse(url);
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme());
	}

	// Database deletions are wrapped so that a failure there does not stop the folder deletions;
	// each folder is removed only if it exists.
	private void clearWebViewCache(){

		//清理Webview缓存数据库
		try {
			getActivity().deleteDatabase("webview.db");
			getActivity().deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		//WebView 缓存文件
		File appCacheDir = new File(getActivity().getFilesDir().getAbsolutePath()+"/webcache");
		Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());


		File webviewCacheDir = new File(getActivity().getCacheDir().getAbsolutePath()+ "/webviewCache");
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
	 */
	private void deleteFile(File file) {
		Log.i("aaa","delete file path=" + file.getAbsolutePath());

		// Depth-first: a directory's contents are deleted before the directory itself, because
		// File.delete only removes empty directories.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// For a directory, this runs after its children are gone.
			file.delete();
		} else {
			Log.e("aaa","delete file no exists " + file.getAbsolutePath());
		}
	}
	// Called from page script with a listing id; the detail screen receives that id and a flag of
	// 3.
	@JavascriptInterface
	public void toActivity(int id) {
		startActivity(new Intent(getActivity(), EquipRentalDetailActivity.class)
				.putExtra("id", id)
				.putExtra("flag", 3)
		);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		// Only opens the area panel; the filter is applied when a province is chosen or when dq_ok
		// is pressed.
		case R.id.function_tv1:
            dq_bk.setVisibility(View.VISIBLE);
			break;
        case R.id.function_tv2:

            HashMap<String,String> maptv2 = new HashMap<String,String>();
            // Fetches device types on every tap; on failure nothing happens and no dialog is
            // shown.
            HttpOK.getInstance(getActivity()).requestAsyn("column/machine/get/type",
                    1,
                    maptv2,
                    new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }
                        @Override
                        public void onReqSuccess(Object result) {
                            String str = result.toString();
                            DeviceTypeBag dtb = gson.fromJson(str, DeviceTypeBag.class);
                            String code = dtb.getCode();
                            String msg = dtb.getMsg();
                            if (code.equals("100")) {
                                List<DeviceTypeBag.DeviceTypeBagData> list = (List<DeviceTypeBag.DeviceTypeBagData>) dtb.getDeviceTypeBagData();
                                // Both arrays are one longer than the list, so position 0 is "全部"
                                // with id 0 (no type filter) and dialog position which maps
                                // straight to both arrays. With 3 types there are 4 entries, and
                                // which 2 picks list.get(1).
                                final String[] str_items = new String[list.size()+1];
                                final int[] str_itemids = new int[list.size()+1];
                                str_items[0] = "全部";str_itemids[0] = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i+1] = list.get(i).getName();
                                    str_itemids[i+1] = list.get(i).getTypebagId();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setItems(str_items,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        function_tv2.setText(str_items[which]);
                                        TypebagId = str_itemids[which];
                                        // The list reloads as soon as a type is chosen.
                                        setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
                                    }
                                }).show();
                            }
                        }
                    });
        	break;
        case R.id.function_tv3:

            HashMap<String,String> maptv3 = new HashMap<String,String>();
            HttpOK.getInstance(getActivity()).requestAsyn("column/machine/hiresale/get/brand",
                    1,
                    maptv3,
                    new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }
                        @Override
                        public void onReqSuccess(Object result) {
                            String str = result.toString();
                            Brand brand = gson.fromJson(str, Brand.class);
                            String code = brand.getCode();
                            String msg = brand.getMsg();
                            if (code.equals("100")) {
                                List<Brand.BrandData> list = (List<Brand.BrandData>) brand.getBrandData();
                                final String[] MachineBrand = new String[list.size()+1];
                                // Position 0 is "全部品牌", which setwebview turns into an empty
                                // brand.
                                MachineBrand[0] = "全部品牌";
                                for (int i = 0; i < list.size(); i++) {
                                    MachineBrand[i+1] = list.get(i).getMachineBrand();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setItems(MachineBrand,new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        function_tv3.setText(MachineBrand[which]);
                                        // The brand is kept and posted by its display name, not by
                                        // an id.
                                        brandstr = MachineBrand[which];
                                        setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
                                    }
                                }).show();
                            }
                        }
                    });
            break;
        case R.id.dq_sf:
            HashMap<String,String> map = new HashMap<String,String>();
            HttpOK.getInstance(getActivity()).requestAsyn("get/province",
                    1,
                    map,
                    new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {

                        }
                        @Override
                        public void onReqSuccess(Object result) {
                            String str = result.toString();
                            Province province = gson.fromJson(str, Province.class);
                            String code = province.getCode();
                            String msg = province.getMsg();

                            // Any code but "100" comes with no list, and nothing is shown.
                            if (!"100".equals(code)) {
                                return;
                            }
                            // No sentinel entry is added here, so dialog positions match list
                            // indexes directly.
                            final List<Province.DataProvince> list = (List<Province.DataProvince>) province.getData();
                            final String[] str_items = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                str_items[i] = list.get(i).getName();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dq_sf.setText(str_items[which]);
                                    // Kept for the city request made by dq_cs, which treats an id
                                    // of "0" as nationwide.
                                    provinceId = list.get(which).getId().toString();
                                    // Choosing "全国" clears the area and closes the panel at once.
                                    if (str_items[which].equals("全国")) {
                                        dq_sf.setText(str_items[which]);
                                        function_tv1.setText(str_items[which]);
                                        dq_bk.setVisibility(View.GONE);
                                        areaData = "";
                                        dq_cs.setText("选择城市");
                                        setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
                                    }else{
                                        // areaData ends up as the province name; a later city
                                        // choice can overwrite it.
                                        areaData = dq_sf.getText().toString();
                                        dq_cs.setText("选择城市");
                                        function_tv1.setText(str_items[which]);
                                        areaData = str_items[which];
                                        setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
                                    }
                                }
                            }).show();
                        }
                    });
            break;
        case R.id.dq_cs:
            // A province must be chosen first; otherwise only a prompt is shown.
            if (!provinceId.equals("") && provinceId != null) {
                // A province id of "0" resets the labels instead of requesting cities.
                if (provinceId.equals("0")) {
                    dq_sf.setText("全国");
                    dq_cs.setText("选择城市");
                }else{
                    if (!provinceId.equals("0") && provinceId != "") {
                        HashMap<String,String> map2 = new HashMap<String,String>();
                        map2.put("","");
                        // The province id goes into the request path.
                        HttpOK.getInstance(getActivity()).requestAsyn("get/city/" + provinceId,
                                0,
                                map2,
                                new ReqCallBack<Object>() {
                                    @Override
                                    public void onReqFailed(String errorMsg) {
                                        Log.e("aaa", errorMsg);
                                    }
                                    @Override
                                    public void onReqSuccess(Object result) {
                                        if (result != null) {
                                            String str = result.toString();
                                            City city = gson.fromJson(str, City.class);
                                            String code = city.getCode();
                                            String msg = city.getMsg();
                                            // Any code other than "100" leaves the city label
                                            // unchanged and shows no dialog.
                                            if (!"100".equals(code)) {
                                                return;
                                            }
                                            final List<City.DataCity> list = city.getData();
                                            final String[] str_items = new String[list.size()];
                                            for (int i = 0; i < list.size(); i++) {
                                                str_items[i] = list.get(i).getName();
                                            }
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dq_cs.setText(str_items[which]);
                                                    // Choosing a city only sets areaData; the list
                                                    // reloads when dq_ok is pressed.
                                                    areaData = dq_cs.getText().toString();
                                                }
                                            }).show();
                                        }
                                    }
                                });
                    }
                }
            }else{
                Toast.makeText(getActivity(), "请选择省份",Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.dq_ok:
            dq_bk.setVisibility(View.GONE);
            // Applies all current filters. The area label changes only when areaData is not "", so
            // otherwise it keeps its previous text.
            setwebview(getView(),areaData,TypebagId,brandstr,sessionid,get_flag);
            if (areaData != "") {
                function_tv1.setText(areaData);
            }
        }
	}

	// Called from page script to open the edit screen for a listing, with MsgPul 5 and the listing
	// id.
	@JavascriptInterface
	public void toModify(int id) {
		startActivity(new Intent(getActivity(), H5PublicActivity.class)
				.putExtra("MsgPul", 5).putExtra("id", id));
	}
	@JavascriptInterface
	public void toDelShow() {
		// Bridge methods run off the UI thread, so after a 100 ms pause the reload is posted to
		// mainHandler, because setwebview touches views and the WebView.
		new Thread() {

			public void run() {
				try {
					sleep(100);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
                            // The fragment may have lost its view during the pause; then there is
                            // nothing to reload.
                            if (getView() == null) {
                                return;
                            }
                            setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

}
