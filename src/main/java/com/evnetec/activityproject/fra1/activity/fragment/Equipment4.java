/*
 * Shows a machine listing page in a WebView by POSTing a form body (area, typeId, brand,
 * cookieSessionId) either to the in-sale list URL or, when the "flag" argument is non-zero, to the
 * "me" list URL. Header text views open filter pickers: a region panel with province and city
 * dialogs, a category dialog and a brand dialog, each filled from an HttpOK request. Every
 * confirmed choice writes the fields areaData, TypebagId or brandstr and calls setwebview again,
 * which rebuilds the body and reloads. The page can call back through the "android_jump"
 * JavaScript interface to open detail or edit screens or to trigger a reload. onCreateView must
 * run before onResume, because it creates the preferences helper and reads the arguments that
 * onResume's reload depends on.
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
import java.util.Map;

import org.apache.http.util.EncodingUtils;

//列表页二手
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
public class Equipment4 extends Fragment implements View.OnClickListener {
    // Reassigned on every setwebview call from the view passed in, so it always refers to the
    // WebView of the current fragment view.
    private WebView webview4;
    private BaseEvent baseEvent = new BaseEvent();
    // Used when get_flag is 0; any other flag value selects URLme below.
    private String URL = baseEvent.getBaseUrl() + "/column/machine/insale/list";
    private String URLme = baseEvent.getBaseUrl() + "/column/machine/insale/me/list";
    private Gson gson = new Gson();
    private SharedPreferencesHelper mSharePreferenceUtil;
    // Read from the "flag" argument; getInt returns 0 when the key is absent, which selects the
    // general list.
    private int get_flag = 0;
    private ProgressBar progressBar;
    // Stays empty until a province is picked in the dialog; the city button checks it to decide
    // whether it may fetch cities.
    private String provinceId = "";
    private String getArea;
    private TextView function_tv1, function_tv2, function_tv3;
    private RelativeLayout dq_bk;
    private TextView dq_sf, dq_cs;
    private Button dq_ok;
    // areaData becomes the area value of the POST body and holds a province or city name;
    // sessionid is re-read from preferences in onCreateView and onResume.
    private String areaData = "", sessionid = "";
    // 0 is the id given to the leading "全部" entry of the category dialog, and setwebview sends an
    // empty typeId for it.
    private int TypebagId = 0;
    // Both "" and the leading "全部品牌" dialog entry produce an empty brand value in the POST body.
    private String brandstr = "";
    // Created with the no-argument constructor, so it posts to the looper of the thread that
    // constructs the fragment; toDelShow uses it to get from a worker thread back to that thread.
    private Handler mainHandler = new Handler();

    @Override
    public void onResume() {
        // On the first display this runs after onCreateView has already started a load, so the
        // same body is posted a second time, now with the freshly read session id.
        super.onResume();
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.equipment4, container, false);
        webview4 = view.findViewById(R.id.webview4);
        // Must exist before onResume runs, because onResume reads the session id through it.
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        function_tv1 = view.findViewById(R.id.function_tv1);
        function_tv2 = view.findViewById(R.id.function_tv2);
        function_tv3 = view.findViewById(R.id.function_tv3);
        dq_bk = view.findViewById(R.id.dq_bk);
        dq_sf = view.findViewById(R.id.dq_sf);
        dq_cs = view.findViewById(R.id.dq_cs);
        dq_ok = view.findViewById(R.id.dq_ok);
        progressBar = view.findViewById(R.id.progressBar);

        function_tv1.setOnClickListener(this);
        function_tv2.setOnClickListener(this);
        function_tv3.setOnClickListener(this);
        dq_sf.setOnClickListener(this);
        dq_cs.setOnClickListener(this);
        dq_ok.setOnClickListener(this);

        Bundle bundle = getArguments();
        // The caller must pass arguments containing "global_area"; a missing Bundle would make
        // these reads fail.
        areaData = bundle.getString("global_area");
        get_flag = bundle.getInt("flag");
        // A null area is replaced by an empty string so the body later carries "area=" rather than
        // the text "null"; a non-empty area is shown on the region label.
        if (areaData != "" && areaData != null) {
            function_tv1.setText(areaData);
        } else {
            areaData = "";
            function_tv1.setText("地区");
        }
        setwebview(view, areaData, TypebagId, brandstr, sessionid, get_flag);
        return view;
    }

    // Rebuilt from scratch on every setwebview call, so it holds only the body of the most recent
    // load.
    private String postData = "";

    // Each call fully reconfigures the WebView: settings, the JS bridge, the download handler, a
    // cache wipe, the form body, the POST and then fresh WebViewClient and WebChromeClient
    // instances. The parameters shadow the fields of the same names, so every caller passes the
    // current field values explicitly.
    private void setwebview(View view, String areaData, int TypebagId, String brandstr, String sessionid, int get_flag) {
        webview4 = view.findViewById(R.id.webview4);
        webview4.getSettings().setJavaScriptEnabled(true);
        webview4.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview4.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Exposes this fragment's @JavascriptInterface methods (toActivity, toModify, toDelShow)
        // to page scripts as window.android_jump; it is registered again under the same name on
        // each reload.
        webview4.addJavascriptInterface(Equipment4.this, "android_jump");// 设置android与html交互
        webview4.getSettings(). //设置WebView的缓存使用策略
                setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Download links are not fetched inside the WebView; they are handed to another app as an
        // ACTION_VIEW intent through OutsideApps.start.
        webview4.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(getActivity(), intent);
            }
        });
        // Together with LOAD_NO_CACHE, wiping the cache databases and directories before each POST
        // keeps the list from coming back stale after a filter change.
        clearWebViewCache();

//请求参数 area | typeId | brand | cookieSessionId
        if (TypebagId == 0 && (brandstr.equals("全部品牌") || brandstr.equals(""))) {
            postData = "area=" + areaData + "&typeId=&brand=&cookieSessionId=" + sessionid;
        } else if (TypebagId == 0) {
            postData = "area=" + areaData + "&typeId=" + "" + "&brand=" + brandstr + "&cookieSessionId=" + sessionid;
        } else {
            postData = "area=" + areaData + "&typeId=" + TypebagId + "&brand=" + (brandstr.equals("全部品牌") ? "" : brandstr) + "&cookieSessionId=" + sessionid;
        }

        //area 地区 typeId 品类id
        if (get_flag == 0) {
            // The body is encoded as UTF-8 bytes, so Chinese area or brand names are sent as
            // UTF-8.
            webview4.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        } else {
            webview4.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));
        }
        webview4.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at each start so that onPageFinished can tell whether this particular
                // load hit onReceivedError.
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After a clean load, the error view inserted earlier by showErrorPage is taken
                // out of the parent, which this cast requires to be a LinearLayout.
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // The session id is passed to the page's getSessionId function only for pages on
                // the base host, inserted between double quotes in the script URL.
                if (isOwnPage(url)) {
                    webview4.loadUrl("javascript:getSessionId(\"" + sessionid + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-origin links load inside this WebView and all others go to an external
                // activity; returning true in both cases stops the WebView from navigating on its
                // own. If no app can open the link, the exception is only printed.
                if (isOwnPage(url)) {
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
                // Replaces the page with the error layout; mIsErrorPage set there makes the
                // following onPageFinished keep it visible.
                showErrorPage();
            }

            // Inflated at most once per client instance, and since every setwebview call installs
            // a new client, each reload gets its own error view.
            View mErrorView;
            protected boolean mIsErrorPage;

            // The loop keeps only the parent's last child and then puts the error view in front of
            // it. For example, with children [A, B, webview], A and B are removed, leaving [error,
            // webview], which relies on the WebView being last. It also removes an earlier error
            // view, so repeated errors do not stack.
            protected void showErrorPage() {
                LinearLayout webParentView = (LinearLayout) webview4.getParent();
                initErrorPage();
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                webParentView.addView(mErrorView, 0, lp);
                mIsErrorPage = true;
            }

            protected void initErrorPage() {
                if (mErrorView == null) {
                    mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
                }
            }
        });
// 加入进度条-----------
        webview4.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reports below 100 show the bar with the current value, and 100 hides it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//  加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    //  判断页面是否属于本站
    private boolean isOwnPage(String url) {
        // A null URL counts as foreign, so shouldOverrideUrlLoading sends it to the
        // external-intent branch.
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(baseEvent.getBaseUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    //  清理缓存
    private void clearWebViewCache() {
        // Failures to delete either database are printed and do not stop the directory cleanup
        // below.
        try {
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(getActivity().getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getActivity().getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("aaa", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    //   删除文件夹和文件夹里面的文件
    private void deleteFile(java.io.File file) {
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

    // Called by page script on the WebView's JavaScript thread rather than the main thread; it
    // opens the detail screen with the item id and a fixed flag of 4.
    @JavascriptInterface
    public void toActivity(int id) {
        startActivity(new Intent(getActivity(), EquipRentalDetailActivity.class)
                .putExtra("id", id).putExtra("flag", 4));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //  !--- 地区
            case R.id.function_tv1:
                // Only opens the region panel; the list reloads later, when a province is picked
                // or dq_ok is pressed.
                dq_bk.setVisibility(View.VISIBLE);
                break;
            //   品类
            case R.id.function_tv2:
                Map<String, String> maptv2 = new HashMap<>();
                // A failed request is ignored. On code "100" both arrays are one longer than the
                // server list, with slot 0 reserved for "全部"/0. For example, server items [{A, 7}]
                // give ["全部", "A"] and [0, 7], and picking "A" sets TypebagId to 7 and reloads.
                HttpOK.getInstance(getActivity()).requestAsyn("column/machine/get/type", 1, maptv2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        DeviceTypeBag devicetypebag = gson.fromJson(str, DeviceTypeBag.class);
                        String code = devicetypebag.getCode();
                        String msg = devicetypebag.getMsg();
                        if (code.equals("100")) {
                            final List<DeviceTypeBag.DeviceTypeBagData> devicetypebagData = devicetypebag.getDeviceTypeBagData();
                            final String[] str_items = new String[devicetypebagData.size() + 1]; //  品类
                            final int[] str_itemids = new int[devicetypebagData.size() + 1];    //   品类id
                            str_items[0] = "全部";
                            str_itemids[0] = 0;
                            for (int i = 0; i < devicetypebagData.size(); i++) {
                                str_items[i + 1] = devicetypebagData.get(i).getName();
                                str_itemids[i + 1] = devicetypebagData.get(i).getTypebagId();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            //    设置一个下拉的列表选择项
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    function_tv2.setText(str_items[which]);
                                    TypebagId = str_itemids[which]; //  type
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                }
                            }).show();
                        }
                    }
                });
                break;
            //    品牌
            case R.id.function_tv3:
                Map<String, String> maptv3 = new HashMap<>();
                // Built like the category dialog but with names only: slot 0 is "全部品牌", which
                // setwebview turns into an empty brand, and the picked name is stored directly in
                // brandstr.
                HttpOK.getInstance(getActivity()).requestAsyn("column/machine/hiresale/get/brand", 1, maptv3, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {

                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        Brand mbrand = gson.fromJson(str, Brand.class);
                        String code = mbrand.getCode();
                        String msg = mbrand.getMsg();
                        if (code.equals("100")) {
                            final List<Brand.BrandData> devicetypebagData = mbrand.getBrandData();
                            final String[] MachineBrand = new String[devicetypebagData.size() + 1];
                            MachineBrand[0] = "全部品牌";
                            for (int i = 0; i < devicetypebagData.size(); i++) {
                                MachineBrand[i + 1] = devicetypebagData.get(i).getMachineBrand();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            //    设置一个下拉的列表选择项
                            builder.setItems(MachineBrand, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    function_tv3.setText(MachineBrand[which]);
                                    brandstr = MachineBrand[which];
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                }
                            }).show();
                        }
                    }
                });

                break;
            case R.id.dq_sf:
                Map<String, String> map = new HashMap<>();
                // The province list gets no extra leading entry, so dialog positions match list
                // positions and provinceId comes from the same index.
                HttpOK.getInstance(getActivity()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {

                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        Province province = gson.fromJson(str, Province.class);
                        String code = province.getCode();
                        String msg = province.getMsg();
                        if (!"100".equals(code)) {
                            return;
                        }
                        final List<Province.DataProvince> list = province.getData();
                        final String[] str_items = new String[list.size()];

                        for (int i = 0; i < list.size(); i++) {
                            str_items[i] = list.get(i).getName();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        //    设置一个下拉的列表选择项
                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dq_sf.setText(str_items[which]);
                                //获取省份ID并转换成字符串
                                provinceId = list.get(which).getId().toString();
                                //判断选择全国后 重新设置地区为全国
                                if (str_items[which].equals("全国")) {
                                    dq_sf.setText(str_items[which]);
                                    function_tv1.setText(str_items[which]);
                                    dq_bk.setVisibility(View.GONE);
                                    areaData = "";
                                    dq_cs.setText("选择城市");
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                                } else {
                                    dq_sf.getText().toString();
                                    dq_cs.setText("选择城市");
                                    function_tv1.setText(str_items[which]);
                                    areaData = str_items[which];
                                    setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);

                                }
                            }
                        }).show();
                    }
                });
                break;
            case R.id.dq_cs:
                // Cities can only be requested after a province has set provinceId, otherwise a
                // toast asks for one. Id "0" resets the labels without any request.
                if (!provinceId.equals("") && provinceId != null) {
                    if (provinceId.equals("0")) {
                        dq_sf.setText("全国");
                        dq_cs.setText("选择城市");
                    } else if (!provinceId.equals("0") && provinceId != "") {
                        Map<String, String> mapCity = new HashMap<>();
                        mapCity.put("", "");
                        // The province id is appended to the path. This call passes 0 as the
                        // second argument, where the other requests pass 1.
                        HttpOK.getInstance(getActivity()).requestAsyn("get/city/" + provinceId, 0, mapCity, new ReqCallBack<Object>() {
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
                                    if (!"100".equals(code)) {
                                        return;
                                    }
                                    final List<City.DataCity> list = city.getData();
                                    final String[] str_items = new String[list.size()];
                                    for (int i = 0; i < list.size(); i++) {
                                        str_items[i] = list.get(i).getName();
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    //    设置一个下拉的列表选择项
                                    builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Picking a city only stores its name in areaData; the
                                            // list reloads when dq_ok is pressed.
                                            dq_cs.setText(str_items[which]);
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
                // Closes the panel and reloads with whatever areaData now holds, whether a
                // province, a city or empty; the region label is updated only for a non-empty
                // area.
                dq_bk.setVisibility(View.GONE);
                setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                if (areaData != "") {
                    function_tv1.setText(areaData);
                }
                break;
        }
    }

    //   js修改二手信息
    @JavascriptInterface
    public void toModify(int id) {
        // Opens the shared H5 screen with MsgPul 8 and the item id given by the page script.
        startActivity(new Intent(getActivity(), H5PublicActivity.class).putExtra("MsgPul", 8).putExtra("id", id));
    }

    //   刷新列表
    @JavascriptInterface
    public void toDelShow() {
        // Invoked from page script off the main thread. The worker waits 100 ms and then posts the
        // reload to mainHandler, because setwebview touches views. If the fragment's view is
        // already gone, nothing is reloaded, and an interrupted sleep is only printed.
        new Thread() {
            public void run() {
                try {
                    //线程启动后先睡眠100ms
                    sleep(100);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            setwebview(getView(), areaData, TypebagId, brandstr, sessionid, get_flag);
                            // The "删除成功" toast appears right after the reload has been started,
                            // without waiting for the new page to finish loading.
                            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();//启动线程
    }
}
