/*
 * Shows an equipment-hire listing in a WebView and lets the user filter it by area, device type
 * and brand. Each filter choice updates a shared field (areaData, TypebagId, brandstr), and
 * setwebview reconfigures the WebView and posts all current filters plus the stored session id to
 * one of two list endpoints, chosen by the "flag" argument. Filter options come from asynchronous
 * HttpOK requests, and each list is shown in an AlertDialog. Page script calls back through the
 * "android_jump" interface to open detail or edit screens, or to reload after a delete.
 * onCreateView must run before onResume, because it creates the preferences helper that onResume
 * reads.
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
 * Only silences lint checks for JavaScript, the JS bridge and newer API calls; runtime behavior is
 * unchanged.
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
public class Equipment1 extends Fragment implements View.OnClickListener {

    private WebView webview1;
    private TextView function_tv1;
    private TextView function_tv2;
    private TextView function_tv3;
    private RelativeLayout dq_bk;
    private TextView dq_sf;
    private TextView dq_cs;
    private Button dq_ok;
    private ProgressBar progressBar;//web页面加载进度
    private SharedPreferencesHelper mSharePreferenceUtil;
    private BaseEvent be = new BaseEvent();
    // Endpoint posted to when get_flag is 0.
    private String URL = be.getBaseUrl() + "/column/machine/hire/list";
    // Endpoint posted to for any nonzero get_flag.
    private String URLme = be.getBaseUrl() + "/column/machine/hire/me/list";
    private Gson gson = new Gson();
    // Copied from the "flag" argument; 0 selects URL and any other value selects URLme.
    private int get_flag = 0;
    // Id of the last chosen province, as a string; it stays empty until a province is picked, and
    // the city picker refuses to open while it is empty.
    private String provinceId = "";
    // Posted as the area value; empty means no area filter. It holds a province name or a city
    // name, whichever was chosen last.
    private String areaData = "";//地区
    // Read again on each create and resume, so a login or logout made elsewhere shows on return.
    private String sessionid = "";//判断是否登录
    // 0 means all types, and setwebview then sends an empty typeId.
    private int TypebagId = 0;
    // An empty string or "全部品牌" both mean no brand filter.
    private String brandstr = "";//品牌
    // Rebuilt from scratch on every setwebview call.
    private String postData = "";

    // Bound to the looper of the thread that constructs the fragment; toDelShow posts its reload
    // here instead of running it on the JavaScript bridge thread.
    private Handler mainHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        //判断是否登录
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Together with the load in onCreateView, this means the first display posts the list
        // request twice.
        setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.equipment1, container, false);
        webview1 = (WebView) view.findViewById(R.id.webview1);

        //登录存储
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());

        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        //获取定位到的地区
        function_tv1 = (TextView) view.findViewById(R.id.function_tv1);//定位
        function_tv2 = (TextView) view.findViewById(R.id.function_tv2);//类型
        function_tv3 = (TextView) view.findViewById(R.id.function_tv3);//品牌

        // Area picker panel: dq_sf picks the province, dq_cs the city, and dq_ok confirms and
        // closes it.
        dq_bk = (RelativeLayout) view.findViewById(R.id.dq_bk);
        dq_sf = (TextView) view.findViewById(R.id.dq_sf);
        dq_cs = (TextView) view.findViewById(R.id.dq_cs);
        dq_ok = (Button) view.findViewById(R.id.dq_ok);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // All six views route to this fragment's onClick, which switches on the view id.
        function_tv1.setOnClickListener(this);
        function_tv2.setOnClickListener(this);
        function_tv3.setOnClickListener(this);
        dq_sf.setOnClickListener(this);
        dq_cs.setOnClickListener(this);
        dq_ok.setOnClickListener(this);

        // Expects "global_area" and "flag"; a missing flag reads as 0, which selects the full
        // list.
        Bundle bundle = getArguments();
        //得到我的设备的定位信息
        areaData = bundle.getString("global_area");

        get_flag = bundle.getInt("flag");

        // With no area passed in, the field is normalized to "" so that the post body never
        // contains the text "null", and the placeholder label is shown.
        if (areaData != "" && areaData != null) {
            function_tv1.setText(areaData);
        } else {
            areaData = "";
            function_tv1.setText("地区");
        }

        setwebview(view, areaData, TypebagId, brandstr, sessionid, get_flag);

        return view;
    }

    // The parameters shadow the fields of the same names, and every caller passes those fields.
    // Each call re-applies the settings, listeners and clients before posting a fresh request, so
    // it works both as the first load and as a refresh.
    private void setwebview(View view, String getArea, int TypebagId, String brandstr, String sessionid, int get_flag) {
        webview1 = (WebView) view.findViewById(R.id.webview1);
        webview1.getSettings().setJavaScriptEnabled(true);
        webview1.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The call exists only from API 21. With this mode, a secure page cannot load
            // plain-HTTP subresources.
            webview1.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes the @JavascriptInterface methods toActivity, toModify and toDelShow to page
        // script as android_jump.
        webview1.addJavascriptInterface(this, "android_jump");
        webview1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Download links are not saved. They are handed to another app as an ACTION_VIEW intent
        // through OutsideApps.start.
        webview1.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(getActivity(), intent);
            }
        });
        //清除缓存
        clearWebViewCache();

        // The type id is sent only when it is nonzero, and "全部品牌" is sent as no brand. Values
        // are concatenated as they are, without URL encoding. Example: area "X",
        // type 3, brand "Y" and session "s" give "area=X&typeId=3&brand=Y&cookieSessionId=s".
        if (TypebagId == 0 && (brandstr.equals("全部品牌") || brandstr.equals(""))) {
            postData = "area=" + getArea + "&typeId=&brand=&cookieSessionId=" + sessionid;
        } else if (TypebagId == 0) {
            postData = "area=" + getArea + "&typeId=&brand=" + brandstr + "&cookieSessionId=" + sessionid;
        } else {
            // With type 3 and brand "全部品牌", the body becomes
            // "area=…&typeId=3&brand=&cookieSessionId=…"; any other brand passes through
            // unchanged.
            postData = "area=" + getArea + "&typeId=" + TypebagId + "&brand=" + (brandstr.equals("全部品牌") ? "" : brandstr) + "&cookieSessionId=" + sessionid;
        }

        if (get_flag == 0) {
            // Sends a POST with the form body as UTF-8 bytes, so the listing is filtered on the
            // server rather than through query parameters.
            webview1.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        } else {
            webview1.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));
        }

        // A new client is created on each call, so the error flag and error view start fresh for
        // every reload.
        webview1.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    // The cast requires the WebView's parent to be a LinearLayout. The error view
                    // is found there by the id error_page.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // Only pages with the same scheme and host as the base URL receive the session id,
                // through the page's own getSessionId function.
                if (isBaseHost(url)) {
                    webview1.loadUrl("javascript:getSessionId(\"" + sessionid + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's default navigation in every case. Same-host
                // links are then loaded here explicitly, and other links go to an external app; if
                // no app can handle them, the exception is only logged.
                if (isBaseHost(url)) {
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

            // Set when the error view is shown, and cleared when the next load starts, so a load
            // that finishes without an error removes the error view again.
            boolean mIsErrorPage;
            View mErrorView;

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();

            }

            /**
             * 显示加载失败时的错误页面
             */
            protected void showErrorPage() {
                LinearLayout webParentView = (LinearLayout) webview1.getParent();

                initErrorPage();//初始化自定义页面

                // Removes children from the front until one is left; with children [A, B,
                // webview], A and B go and the WebView stays. A previous error view at index 0 is
                // detached too, which addView needs, because it throws for a view that already has
                // a parent.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }

                // MATCH_PARENT in both directions, so the error view fills the parent.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                webParentView.addView(mErrorView, 0, lp);
                mIsErrorPage = true;
            }

            /**
             * 初始化自定义错误页面
             */
            protected void initErrorPage() {

                if (mErrorView == null) {
                    // Inflated only once for each client instance, with no parent root;
                    // showErrorPage attaches it.
                    mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
                }
            }

        });

        webview1.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 marks a finished load; any lower value shows the bar with that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }

            }
        });
    }

    // Compares scheme and host only, ignoring case, port and path. A host that differs only in
    // case still matches, while the same host over http and https does not. A null URL, or a base
    // URL with no host or scheme, gives false.
    private boolean isBaseHost(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(be.getBaseUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    // Deletes the WebView databases by name and two cache folders under the app's files and cache
    // directories. It runs before every load, which matches the LOAD_NO_CACHE setting. Exceptions
    // from deleteDatabase are only logged.
    private void clearWebViewCache() {

        // 删除 WebView 数据库
        try {
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WebView 缓存文件
        File appCacheDir = new File(
                getActivity().getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(
                getActivity().getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("aaa", "webviewCacheDir path="
                + webviewCacheDir.getAbsolutePath());

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    // Recursive and depth first: a directory's children are deleted before the directory itself.
    // For a plain file, the second delete finds nothing to remove. The results of delete are
    // ignored.
    private void deleteFile(File file) {

        Log.i("aaa", "delete file path=" + file.getAbsolutePath());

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

    //设备详情
    @JavascriptInterface
    public void toActivity(int id) {
        // Opens the detail screen for the id passed from page script, always with flag 1.
        Intent intent = new Intent(getActivity(), EquipRentalDetailActivity.class).putExtra("id", id).putExtra("flag", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.function_tv1:
                // Only opens the area panel. The list reloads when a province is chosen or dq_ok
                // is pressed.
                dq_bk.setVisibility(View.VISIBLE);
                break;
            case R.id.function_tv2:
                //设备类型获取函数
                HashMap<String, String> maptv2 = new HashMap<>();
                // Failures are ignored here, so the dialog simply does not appear.
                HttpOK.getInstance(getActivity()).requestAsyn("column/machine/get/type", 1, maptv2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        DeviceTypeBag dtb = gson.fromJson(str, DeviceTypeBag.class);
                        String code = dtb.getCode();
                        dtb.getMsg();
                        // Only code "100" shows the dialog; any other code leaves the filter
                        // unchanged.
                        if (code.equals("100")) {
                            final List<DeviceTypeBag.DeviceTypeBagData> list = dtb.getDeviceTypeBagData();
                            // One extra slot for "全部" with id 0, which setwebview sends as no
                            // type. For example, two returned types give [全部, t1, t2] with ids [0,
                            // id1, id2], and picking index 2 sets TypebagId to id2.
                            final String[] str_items = new String[list.size() + 1];
                            final int[] str_itemids = new int[list.size() + 1];
                            str_items[0] = "全部";
                            str_itemids[0] = 0;
                            for (int i = 0; i < list.size(); i++) {
                                str_items[i + 1] = list.get(i).getName();
                                str_itemids[i + 1] = list.get(i).getTypebagId();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    function_tv2.setText(str_items[which]);
                                    //接口调用还需要typeid
                                    TypebagId = str_itemids[which];
                                    // The choice takes effect at once, keeping the current area
                                    // and brand.
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                }
                            }).show();
                        }
                    }
                });
                break;
            case R.id.function_tv3:
                //设备品牌获取
                HashMap<String, String> maptv3 = new HashMap<>();
                HttpOK.getInstance(getActivity()).requestAsyn("column/machine/hiresale/get/brand", 1, maptv3, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        Brand brand = gson.fromJson(str, Brand.class);
                        String code = brand.getCode();
                        brand.getMsg();
                        if (code.equals("100")) {
                            final List<Brand.BrandData> list = brand.getBrandData();
                            // Slot 0 is "全部品牌". Selecting it stores that label as brandstr, and
                            // setwebview treats it as no brand.
                            final String[] MachineBrand = new String[list.size() + 1];
                            MachineBrand[0] = "全部品牌";
                            for (int i = 0; i < list.size(); i++) {
                                MachineBrand[i + 1] = list.get(i).getMachineBrand();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(MachineBrand, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    function_tv3.setText(MachineBrand[which]);
                                    // Stores the label itself, so choosing slot 0 stores "全部品牌".
                                    brandstr = MachineBrand[which];
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                }
                            }).show();
                        }
                    }
                });
                break;
            //地区获得
            case R.id.dq_sf:
                HashMap<String, String> map = new HashMap<>();
                HttpOK.getInstance(getActivity()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        final Province province = gson.fromJson(str, Province.class);
                        // Any code but "100" comes with no list, and nothing is shown.
                        if (!"100".equals(province.getCode())) {
                            return;
                        }
                        province.getMsg();
                        final List<Province.DataProvince> list = province.getData();
                        // No "全部" slot is added here; "全国" is handled only if the server includes
                        // it in the list.
                        final String[] str_items = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            str_items[i] = list.get(i).getName();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dq_sf.setText(str_items[which]);
                                // Stored for the city picker, which builds its request path from
                                // this id.
                                provinceId = list.get(which).getId().toString();
                                // Choosing "全国" clears the area and closes the panel.
                                if (str_items[which].equals("全国")) {
                                    dq_sf.setText(str_items[which]);
                                    function_tv1.setText(str_items[which]);
                                    dq_bk.setVisibility(View.GONE);
                                    areaData = "";
                                    dq_cs.setText("选择城市");
                                    // "全国" applies no area filter, closes the panel and reloads
                                    // straight away.
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                } else {
                                    dq_sf.getText().toString();
                                    // The city label is reset because any earlier city belonged to
                                    // the previous province.
                                    dq_cs.setText("选择城市");
                                    function_tv1.setText(str_items[which]);
                                    areaData = str_items[which];
                                    // The province name becomes the area at once; the panel stays
                                    // open so a city can still be chosen.
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                }
                            }
                        }).show();
                    }
                });
                break;
            case R.id.dq_cs:
                // A province must be picked first. The id "0" only resets the labels, without a
                // request.
                if (!provinceId.equals("") && provinceId != null) {
                    if (provinceId.equals("0")) {
                        dq_sf.setText("全国");
                        dq_cs.setText("选择城市");
                    } else if (!provinceId.equals("0") && provinceId != "") {
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("", "");
                        // The province id goes into the request path itself.
                        HttpOK.getInstance(getActivity()).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                            @Override
                            public void onReqFailed(String errorMsg) {
                                Log.e("aaa", errorMsg);
                            }

                            @Override
                            public void onReqSuccess(Object result) {
                                // A null result is ignored, and so is any code other than "100".
                                if (result != null) {
                                    String cit = result.toString();
                                    final City city = gson.fromJson(cit, City.class);
                                    if (!"100".equals(city.getCode())) {
                                        return;
                                    }
                                    city.getMsg();
                                    List<City.DataCity> li = city.getData();
                                    final String[] str_items = new String[li.size()];
                                    for (int i = 0; i < li.size(); i++) {
                                        str_items[i] = li.get(i).getName();
                                    }
                                    AlertDialog.Builder builde2 = new AlertDialog.Builder(getActivity());
                                    builde2.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dq_cs.setText(str_items[which]);
                                            // The city name replaces the province name as the
                                            // area. No reload happens here; it waits for dq_ok.
                                            areaData = dq_cs.getText().toString();
                                        }
                                    }).show();
                                }

                            }
                        });
                    }
                } else {
                    Toast.makeText(getActivity(), "请选择省份", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dq_ok:
                // Closes the panel and reloads with whatever area is current.
                dq_bk.setVisibility(View.GONE);
                setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                // The label is updated only when an area is set; the "全国" path has already set its
                // own label.
                if (areaData != "") {
                    function_tv1.setText(areaData);
                }
                break;
            default:
                break;
        }

    }

    //设备修改
    @JavascriptInterface
    public void toModify(int id) {
        // Opens the shared H5 screen with MsgPul 4 and the entry id taken from page script.
        Intent intent = new Intent(getActivity(), H5PublicActivity.class).putExtra("MsgPul", 4).putExtra("id", id);
        startActivity(intent);
    }

    //删除自动刷新
    @JavascriptInterface
    public void toDelShow() {

        // Bridge calls arrive off the UI thread. A helper thread waits 100 ms and then posts the
        // reload through mainHandler, so that the WebView and the Toast are used on the handler's
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have lost its view by the time this runs; then
                            // there is nothing to reload.
                            if (getView() == null) {
                                return;
                            }
                            // Reloads with the current filters so the deleted entry disappears,
                            // then confirms with a toast.
                            setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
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
