/*
 * Shows a job-posting list page in a WebView and lets the user filter it by area, job type and
 * time. The filter values live in fields (getArea, typeId, time, get_flag, sessionId), and every
 * change, from the province and city dialogs, the type dialog, the confirm button, setTime from
 * the host, onResume or the page's delete callback, ends in setwebview. setwebview rebuilds the
 * WebView setup, clears its caches and POSTs the filters to one of two list endpoints. The loaded
 * page calls back into this fragment through a JavaScript bridge to open detail or edit screens or
 * to trigger a reload. The host activity must implement CallBackValue1, and the fragment must be
 * created with an arguments bundle.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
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
import com.evnetec.activityproject.fra1.activity.EliteCollectionDetailActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.JobBag;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Lint warnings for enabling JavaScript and for newer-API calls are suppressed for the whole
 * class; the newer-API call setMixedContentMode is guarded by an SDK check in setwebview.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Elite1Fragment extends Fragment implements View.OnClickListener {
    // Looked up again from the passed view on every setwebview call rather than once at creation.
    private WebView webview;
    private TextView function_tv1; // 地区
    private TextView function_tv2; // 职位类型
    private TextView function_tv3; // 时间日历
    private TextView dq_sf;// 省份选择
    private TextView dq_cs;// 城市选择
    // Shown by tapping function_tv1; hidden again by dq_ok or by choosing 全国 in the province
    // dialog.
    private RelativeLayout dq_bk;// 地区
    private Button dq_ok;// 地区确定
    private Context mContext;
    // Read again from preferences in onResume so a changed login is used. It is sent both in the
    // POST body and to the page's getSessionId function.
    private String sessionId = "";
    private SharedPreferencesHelper mSharePreferenceUtil;
    private BaseEvent be = new BaseEvent();
    // Both URLs are built once, at construction, from the BaseEvent base URL; get_flag picks which
    // one setwebview posts to.
    private String URL = be.getBaseUrl() + "/column/job/employ/list";// 招聘
    private String URLme = be.getBaseUrl() + "/column/job/employ/me/list";// 我投的简历
    // An empty string means no area filter. It is set from the arguments, the province dialog or
    // the city dialog.
    private String getArea = ""; // 地区名
    private String areaId = ""; // 地区id
    // 0 means all types; setwebview then sends typeId as an empty value.
    private int typeId; // 类型id
    // 0 posts to URL; any other value posts to URLme.
    private int get_flag = 0; // 是否获取我
    private Gson gson = new Gson();
    // Stays empty until a province is picked. The city button checks it, and it is inserted into
    // the city request path.
    private String provinceId = "";// 点击请求接口的省份的ID
    private ProgressBar progressBar;// 进度条
    // Set only through setTime; empty means no time filter.
    private String time = "";// 时间

    // 向宿主Activity回传点击事件的接口
    CallBackValue1 callBackValue;

    // Implemented by the host activity; the only call shown passes flag 1, when function_tv3 is
    // tapped.
    public interface CallBackValue1 {
        void SendMessageValue1(int flag);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 宿主Activity需实现回调接口
        callBackValue = (Elite1Fragment.CallBackValue1) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Reloads the list with the current filters on every resume, including the first resume
        // right after onCreateView has already posted once.
        setwebview(getView(), getArea, typeId, time, get_flag, sessionId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.elite1, container, false);
        // The helper is created here, so onResume relies on onCreateView having run first.
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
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
        Bundle bundle = getArguments();// 获取传入参数
        // getArguments must not be null here. A missing global_area yields null, which is
        // normalised to an empty string below.
        getArea = bundle.getString("global_area");
        get_flag = bundle.getInt("flag");
        // getInt returns 0 when areaId is absent, so areaId then becomes the string "0".
        Integer get_areaid = bundle.getInt("areaId");
        areaId = get_areaid.toString();
        if (getArea != null && !getArea.equals("")) {
            function_tv1.setText(getArea);
        } else {
            getArea = "";
            function_tv1.setText("地区");
        }
        setwebview(view, getArea, typeId, time, get_flag, sessionId);
        return view;
    }

    // The parameters shadow the fields of the same names, and callers pass the fields. The view
    // must not be null, since the WebView is looked up from it. Each call installs a new
    // WebViewClient and WebChromeClient.
    private void setwebview(View view, String getArea, int typeId, String time,
                            int get_flag, final String sessionId) {
        webview = view.findViewById(R.id.webview);
        // 得到webview设置
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes this fragment's @JavascriptInterface methods (toActivity, toDelShow, toModify)
        // to page scripts under the name android_jump.
        webview.addJavascriptInterface(this, "android_jump");
        // Together with clearWebViewCache below, this makes every post fetch a fresh list instead
        // of a cached one.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; with no such app
        // a short message says so.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(getActivity(), intent);
            }
        });
        clearWebViewCache();
        // The values are concatenated as they are. Example: area "", typeId 3, time "", session
        // "s1" gives "area=&typeId=3&time=&cookieSessionId=s1"; with typeId 0 the same body has
        // "typeId=&".
        if (typeId == 0) {
            postData = "area=" + getArea + "&typeId=" + "" + "&time=" + time
                    + "&cookieSessionId=" + sessionId;

        } else {
            postData = "area=" + getArea + "&typeId=" + typeId + "&time="
                    + time + "&cookieSessionId=" + sessionId;

        }
        if (get_flag == 0) {
            // The body is sent as UTF-8 bytes, so Chinese area names reach the server as UTF-8.
            webview.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        } else {
            webview.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));
        }

        // Handles in-page navigation, the session hand-off to the page, and swapping in an error
        // view when a load fails.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    // The WebView's parent must be a LinearLayout, and the inflated error layout
                    // must carry the id error_page for this removal to find it.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // Only pages on the base host get the session id. It goes to the page's own
                // getSessionId function, using the sessionId captured when this setwebview call
                // ran.
                if (isBaseHost(url)) {
                    webview.loadUrl("javascript:getSessionId(\"" + sessionId
                            + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the same scheme, host and port stay in the WebView. Any other link
                // goes to an outside app through ACTION_VIEW, and a failure such as no matching
                // app is caught and logged. Returning true in both cases stops the WebView's
                // default handling.
                if (isBaseHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            // Keeps only the parent's last child, which is expected to be the WebView, then puts
            // the error view above it at index 0. Any earlier siblings in that parent are removed
            // as well.
            protected void showErrorPage() {
                //跳转到错误提示界面
                LinearLayout webParentView = (LinearLayout) webview.getParent();
                initErrorPage();//初始化自定义页面
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT
                );
                webParentView.addView(mErrorView, 0, lp);
                mIsErrorPage = true;
            }

            // These belong to this client instance. Because setwebview creates a new client on
            // each reload, the error flag resets and the error view is inflated again per client.
            View mErrorView;
            boolean mIsErrorPage;

            // Inflates the error layout only once per client, so repeated errors reuse the same
            // view.
            protected void initErrorPage() {
                if (mErrorView == null) {
                    mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown with the current value for anything lower.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    private boolean isBaseHost(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(be.getBaseUrl());
        // A base URL without a host makes every URL count as outside.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    //清除缓存
    private void clearWebViewCache() {
        // deleteDatabase returns false when a database is absent; anything thrown is caught so
        // cache clearing never stops the page load.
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
        //删除webview 缓存
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    //递归删除文件或目录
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
            // Removes a directory after its contents; for a plain file this second call finds
            // nothing left to delete.
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    // webview 跳转详情
    @JavascriptInterface
    public void toActivity(int id) {
        startActivity(new Intent(getActivity(),
                EliteCollectionDetailActivity.class).putExtra("id", id).putExtra("flag", 1));
    }

    // Created with the thread that constructs the fragment, normally the main thread. Bridge
    // callbacks use it to get back onto the UI thread.
    private Handler mainHandler = new Handler();

    @JavascriptInterface
    public void toDelShow() {
        new Thread() {
            @Override
            public void run() {

                try {
                    sleep(100);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // getView() is null if the fragment's view has been destroyed during
                            // the delay: there is nothing to reload then.
                            if (getView() == null) {
                                return;
                            }
                            setwebview(getView(), getArea, typeId, time,
                                    get_flag, sessionId);
                            Toast.makeText(getActivity(), "删除成功",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // Holds the body built by the latest setwebview call.
    private String postData = "";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.function_tv1:
                // Opens the province/city panel; the list is reloaded only after a choice in it.
                dq_bk.setVisibility(View.VISIBLE);
                break;
            case R.id.function_tv2:
                HashMap<String, String> maptv2 = new HashMap<>();
                // Fetches job types; on failure nothing happens and the label stays unchanged.
                HttpOK.getInstance(getActivity()).requestAsyn("column/job/get/type", 1, maptv2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        if (getActivity() == null) return; // 回复到达前已离开此页
                        String str = result.toString();
                        JobBag jobBag = gson.fromJson(str, JobBag.class);
                        String code = jobBag.getCode();
                        jobBag.getMsg();
                        // Only the code "100" opens the dialog; any other code shows nothing.
                        if (code.equals("100")) {
                            List<JobBag.JobBagData> list = jobBag.getJobBagData();
                            // Prepends 全部 with id 0. Example: types (5,"A") and (8,"B") give the
                            // items 全部, A, B with ids 0, 5, 8. Picking 全部 sets typeId 0, which
                            // clears the type filter.
                            String[] str_items = new String[list.size() + 1];
                            int[] str_itemids = new int[list.size() + 1];
                            str_items[0] = "全部";
                            str_itemids[0] = 0;
                            for (int i = 0; i < list.size(); i++) {
                                str_itemids[i + 1] = list.get(i).getId();
                                str_items[i + 1] = list.get(i).getName();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(str_items, new DialogInterface.OnClickListener() { // 显示条目
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            function_tv2.setText(str_items[which]);
                                            typeId = str_itemids[which];
                                            // The new type is applied at once by reloading with
                                            // the other filters unchanged.
                                            setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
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
                callBackValue.SendMessageValue1(1);
                break;
            case R.id.dq_sf: // 点击省份
                HashMap<String, String> map = new HashMap<>();
                // The province list is shown without checking the response code.
                HttpOK.getInstance(getActivity()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        if (getActivity() == null) return; // 回复到达前已离开此页
                        String str = result.toString();
                        Province province = gson.fromJson(str, Province.class);
                        province.getCode();
                        province.getMsg();
                        final List<Province.DataProvince> list = province.getData();
                        String[] str_items = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            str_items[i] = list.get(i).getName();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setItems(str_items, new DialogInterface.OnClickListener() { // 显示条目
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 点击后关闭dialog并把点击的条目在TextView上显示
                                        dq_sf.setText(str_items[which]);
                                        // Recorded so the city button can request that province's
                                        // cities.
                                        provinceId = list.get(which).getId().toString();
                                        // 全国 clears the area filter, resets the city label, closes
                                        // the panel and reloads. Any other province becomes the
                                        // area filter at once and the panel stays open for a city
                                        // choice.
                                        if (str_items[which].equals("全国")) {
                                            dq_sf.setText(str_items[which]);
                                            function_tv1.setText(str_items[which]);
                                            dq_bk.setVisibility(View.GONE);
                                            getArea = "";
                                            dq_cs.setText("选择城市");
                                            setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                                        } else {
                                            dq_sf.getText().toString();
                                            dq_cs.setText("选择城市");
                                            function_tv1.setText(str_items[which]);
                                            getArea = str_items[which];
                                            setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                                        }
                                    }

                                }).show();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });
                break;
            case R.id.dq_cs: // 点击城市
                // A city can only be picked after a province has been chosen.
                if (provinceId.equals("") || provinceId == null) {
                    Toast.makeText(getActivity(), "请选择省份", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Province id "0" is treated as the whole country, so the labels are reset and
                    // no city request is made.
                    if (provinceId.equals("0")) {
                        dq_sf.setText("全国");
                        dq_cs.setText("选择城市");
                    } else {
                        if (provinceId.equals("0") || provinceId == "") {
                        } else {
                            HashMap<String, String> map2 = new HashMap<>();
                            map2.put("", "");
                            // The province id is part of the request path, for example
                            // "get/city/11" for id 11.
                            HttpOK.getInstance(getActivity()).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    if (getActivity() == null) return; // 回复到达前已离开此页
                                    if (result != null) {
                                        String str = result.toString();
                                        City city = gson.fromJson(str, City.class);
                                        city.getCode();
                                        city.getMsg();
                                        final List<City.DataCity> list = city.getData();
                                        String[] str_items = new String[list.size()];
                                        final String[] str_itemids = new String[list.size()];
                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i] = list.get(i).getName();
                                            str_itemids[i] = list.get(i).getId();
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() { // 显示条目
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // 点击后关闭dialog并把点击的条目在TextView上显示
                                                        dq_cs.setText(str_items[which]);
                                                        getArea = dq_cs.getText().toString();
                                                        areaId = str_itemids[which];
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
                    }
                }
                break;
            case R.id.dq_ok: // 确定按钮
                // Applies whatever area the dialogs left in getArea. The label keeps its text when
                // the area is empty.
                dq_bk.setVisibility(View.GONE);
                setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                if (getArea != "") {
                    function_tv1.setText(getArea);
                }
                break;
        }

    }

    // Called by the host to set the time filter. The fragment's view must exist, because the
    // reload looks the WebView up from getView().
    public void setTime(String mtime) {
        time = mtime;
        setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
        function_tv3.setText(time);
    }

    // 跳转修改
    @JavascriptInterface
    public void toModify(int id) {
        startActivity(new Intent(getActivity(),
                H5PublicActivity.class).putExtra("MsgPul", 6).putExtra("id", id));
    }
}
