/*
 * Shows a filterable list of resumes, rendered by a server page inside a WebView, and lets that
 * page call back into native screens. The filter state lives in fields: getArea, typeId, time and
 * get_flag. Each change to it calls setwebview, which rebuilds the POST body and reloads either
 * the public list URL or the "me" list URL. The filter bar fetches job types, provinces or cities
 * through HttpOK and shows them in AlertDialog pickers, while function_tv3 hands off to the host
 * Activity through CallBackValue2. The host must implement CallBackValue2, and the arguments must
 * carry global_area, flag and areaId before onCreateView runs.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import com.evnetec.activityproject.fra1.activity.EliteResumeDetailActivity;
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
 * 精英简历选择列表Item页面
 */

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class Elite2Fragment extends Fragment implements View.OnClickListener {

    private TextView function_tv1,function_tv2,function_tv3,dq_sf,dq_cs;
    private WebView webview;
    private RelativeLayout dq_bk;
    private Button dq_ok;
    private SharedPreferencesHelper mSharePreferenceUtil;
    // Read from SharedPreferences in onCreateView and again in onResume, then sent as
    // cookieSessionId and passed to the page's getSessionId JS function.
    private String sessionId = "";

    //公共
    private BaseEvent baseEvent = new BaseEvent();
    // Both URLs are built once, at field initialisation, from baseEvent; URL serves get_flag 0 and
    // URLme serves any other value.
    private String URL = baseEvent.getBaseUrl() + "/column/job/resume/list";
    private String URLme = baseEvent.getBaseUrl() + "/column/job/resume/me/list";

    // Area text sent as the area parameter; it is reset to "" when 全国 is picked or when the
    // argument is missing, so an empty value means no area filter.
    private String getArea = "";
    private String areaId = "";
    private int get_flag = 0; // 0为公共列表接口,其余为自己的列表接口

    private Gson gson = new Gson();
    private String provinceId = "";
    // Rebuilt on every setwebview call from the current filter values.
    private String postData ="";
    // Empty until setTime stores a value, and sent as the time parameter.
    private String time = "";
    // Handler() binds to the looper of the thread that constructs the fragment; toDelShow uses it
    // to move from its worker thread back onto that thread before touching views.
    private Handler mainHandler = new Handler();
    private ProgressBar progressBar;
    // Set in onAttach; function_tv3 clicks go through it to the host Activity.
    CallBackValue2 callBackValue;

    // 0 means all job types and is sent as an empty typeId; other values come from the job-type
    // picker.
    private int typeId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //通过getActivity把Activity传过去
        callBackValue = (CallBackValue2) getActivity();
    }

    @Override
    public void onResume() {
        // Re-reading the session id lets a login made while this screen was in the background
        // reach the page; the list is also reloaded, so a first show loads it here and in
        // onCreateView.
        super.onResume();
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
    }

    /**解析页面控件*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id looked up below, and the WebView's parent must be a
        // LinearLayout because the error-page code casts getParent() to one.
        View view = inflater.inflate(R.layout.elite2, container, false);
        Bundle bundle = getArguments();

        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        function_tv1 = (TextView) view.findViewById(R.id.function_tv1);
        function_tv2 = (TextView) view.findViewById(R.id.function_tv2);
        function_tv3 = (TextView) view.findViewById(R.id.function_tv3);

        dq_bk = (RelativeLayout)view.findViewById(R.id.dq_bk);
        dq_sf = (TextView) view.findViewById(R.id.dq_sf);
        dq_cs = (TextView) view.findViewById(R.id.dq_cs);
        dq_ok = (Button) view.findViewById(R.id.dq_ok);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        function_tv1.setOnClickListener(this);
        function_tv2.setOnClickListener(this);
        function_tv3.setOnClickListener(this);

        dq_sf.setOnClickListener(this);
        dq_cs.setOnClickListener(this);
        dq_ok.setOnClickListener(this);

        //从参数获取地区、标志和areaId
        getArea = bundle.getString("global_area");
        // getInt returns 0 when the key is absent, so a missing flag selects the public list.
        get_flag = bundle.getInt("flag");
        // An absent areaId likewise becomes 0, and so the string "0".
        Integer get_areaid = bundle.getInt("areaId");
        areaId = get_areaid.toString();

        // A null or empty area gets the default label, and getArea is set to "" so the POST body
        // never carries the text "null".
        if (getArea != "" && getArea !=null){
            function_tv1.setText(getArea);
        }else {
            getArea = "";
            function_tv1.setText("地区");
        }

        // The first load runs with typeId 0 and an empty time, so no type or time filter applies.
        setwebview(view, getArea, typeId, time, get_flag, sessionId);
        return view;
    }

    /**webview加载H5页面*/
    private void setwebview(View view, String getArea, int typeId, String time, int get_flag, final String sessionId) {
        //webview
        webview = (WebView) view.findViewById(R.id.webview);
        // Every reload reconfigures the same WebView; setWebViewClient and setWebChromeClient
        // replace the clients set by the previous call, so each load starts with a fresh
        // error-page flag.
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);//调用JS方法.安卓版本大于17,加上注解 @JavascriptInterface
        webview.getSettings().setBlockNetworkImage(false);
        // On API 21 and above, https pages may not load http resources at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //非同源策略,5.0后系统默认不允许混合模式请求(https请求http)
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview.addJavascriptInterface(this, "android_jump");
        //不设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //下载链接交给系统打开
        webview.setDownloadListener(   new DownloadListener() {

                                           @Override
                                           public void onDownloadStart(String url, String userAgent,
                                                                       String contentDisposition, String mimetype,
                                                                       long contentLength) {
                                               // The download URL goes to whichever app handles
                                               // ACTION_VIEW; startActivity throws
                                               // ActivityNotFoundException if no app does.
                                               Uri uri = Uri.parse(url);
                                               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                               startActivity(intent);
                                           }
                                       }
        );

        // The cache databases and folders are wiped before each load, and LOAD_NO_CACHE is set as
        // well, so the list is fetched fresh each time.
        clearWebViewCache();

        //拼接post参数
        if (typeId==0){
            // With typeId 0, an empty area, an empty time and session abc, the body is
            // "area=&typeId=&time=&cookieSessionId=abc"; each value is joined after its key
            // exactly as held.
            postData = "area="+getArea+"&typeId="+""+"&time="+time+"&cookieSessionId="+sessionId;
        }else {
            postData = "area="+getArea+"&typeId="+typeId+"&time="+time+"&cookieSessionId="+sessionId;
        }

        // get_flag 0 posts to the public list, and any other value posts to the "me" list; the
        // body is sent as UTF-8 bytes.
        if (get_flag == 0) {
            webview.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        }else {
            webview.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));
        }

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        webview.setWebViewClient(new WebViewClient(){

            // Tracked per client instance: onPageStarted clears it, and showErrorPage sets it, so
            // onPageFinished knows whether the load that just ended failed.
            boolean mIsErrorPage;//标示是否是错误页面
            // Inflated on first use and reused for later errors handled by the same client.
            View mErrorView;

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After a load with no error, any error view left by an earlier failure is removed
                // from the WebView's parent.
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // The session id is injected only into pages on the same site as the API, as
                // decided by isBaseUrlPage.
                if (isBaseUrlPage(url)) {
                    webview.loadUrl("javascript:getSessionId(\""+sessionId+"\")");
                }
            }

            // 防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the base site load in this WebView, and any other link goes to
                // OutsideApps as a VIEW intent; returning true stops the WebView from also
                // handling the navigation itself.
                if (isBaseUrlPage(url)) {
                    view.loadUrl(url);
                } else {
                    OutsideApps.start(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();//显示错误页面
            }

            protected void showErrorPage() {  //显示错误页面

                // Uses the field webview rather than the callback argument; both refer to the same
                // view here.
                LinearLayout webParentView = (LinearLayout) webview.getParent();

                initErrorPage();//初始化自定义页面

                // Removes children from the front until only the last one remains, so with three
                // children the first two go; an error view already inserted is removed too, which
                // keeps it from being added twice.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);//删除webView
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                // Inserted at index 0 with MATCH_PARENT in both directions, so it takes the space
                // of the removed children.
                webParentView.addView(mErrorView, 0, lp);

                mIsErrorPage = true;
            }

            protected void initErrorPage() {  //初始化自定义错误页面
                if (mErrorView == null) {

                    // Inflated with a null root, so its layout params come only from the addView
                    // call.
                    mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);

                }

            }


        });

        //用于进度条
        webview.setWebChromeClient(new WebChromeClient() {
            // newProgress runs from 0 to 100; the bar stays visible with the current value until
            // it reaches 100, then it is hidden.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //newProgress 0-100 之间的整数
                if (newProgress == 100) {
                    //网页加载完毕，隐藏进度条
                    progressBar.setVisibility(View.GONE);
                } else {
                    //网页正在加载,显示进度条
                    progressBar.setVisibility(View.VISIBLE);
                    //进度条数值
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**判断页面是否来自接口地址所在的站点*/
    private boolean isBaseUrlPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseEvent.getBaseUrl());
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    //webview 清除缓存
    private void clearWebViewCache(){

        //清理Webview缓存数据库
        try {
            // deleteDatabase returns false when a database does not exist; exceptions are only
            // printed, so the folder cleanup below still runs.
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }


        //WebView 缓存文件
        File appCacheDir =new File(getActivity().getFilesDir().getAbsolutePath()+"/webcache");
        Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());

        File webviewCacheDir =new File(getActivity().getCacheDir().getAbsolutePath()+"/webviewCache");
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
     * @param file
     */
    private void deleteFile(File file){
        // Works depth first: a folder's children are deleted before the folder itself, because
        // File.delete fails on a non-empty folder.
        Log.i("aaa", "delete file path="+file.getAbsolutePath());

        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File files[] = file.listFiles();
                for(int i=0;i<files.length;i++){
                    deleteFile(files[i]);
                }
            }
            // Runs for files and folders alike; for a plain file, this second delete simply
            // returns false, and the results are not checked.
            file.delete();
        }else{
            Log.e("aaa", "delete file no exists "+file.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**H5页面接口,跳转详情页面*/
    @JavascriptInterface
    public void toActivity(final int id){
        // Called by page script on the WebView's JavaBridge thread, not the UI thread; it opens
        // the resume detail with the clicked id and flag 2.
        startActivity(new Intent(getActivity(), EliteResumeDetailActivity.class)
                .putExtra("id",id)
                .putExtra("flag",2));
    }

    /**点击事件*/
    @Override
    public void onClick(View v) {
        // The clicks fall into three groups: the three filter-bar labels, the dq_sf and dq_cs
        // pickers inside the dq_bk panel, and dq_ok, which applies the panel's choice.
        switch (v.getId()) {

            case R.id.function_tv1:
                // The panel stays open until dq_ok is clicked or 全国 is picked.
                dq_bk.setVisibility(View.VISIBLE);
                break;

            case R.id.function_tv2:
                /**HttpOK工作大类*/
                HashMap<String, String> maptv2 = new HashMap<>();
                // Loads the job types; a failed request is ignored, and no dialog appears.
                HttpOK.getInstance(getActivity()).requestAsyn("column/job/get/type", 1, maptv2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }

                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        /**Gson和实体类*/
                        JobBag jobBag = gson.fromJson(str, JobBag.class);
                        String code = jobBag.getCode();
                        jobBag.getMsg();
                        // A dialog appears only when the response code is "100".
                        if (code.equals("100")) {
                            List<JobBag.JobBagData> list = jobBag.getJobBagData();
                            // Both arrays are one longer than the list so that index 0 can hold 全部
                            // with id 0; for types {5,A} and {7,B}, the items are [全部,A,B] and the
                            // ids [0,5,7], and picking B sets typeId to 7.
                            final String[] str_items = new String[list.size()+1];
                            int[] str_itemids=new int[list.size()+1];
                            str_items[0] = "全部";
                            str_itemids[0]=0;
                            for (int i = 0; i < list.size(); i++) {
                                str_itemids[i+1] = list.get(i).getId();
                                str_items[i+1] = list.get(i).getName();
                            }
                            //弹出选择框
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    function_tv2.setText(str_items[which]); //设置显示选择的项
                                    typeId = str_itemids[which];
                                    setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                                }
                            }).show();
                        }
                    }
                });


                break;

            case R.id.function_tv3:
                // The host Activity receives 2 through CallBackValue2; setTime is the public
                // method that stores a time and reloads the list.
                callBackValue.SendMessageValue2(2);
                break;

            case R.id.dq_sf:
                /**省份 HttpOK请求*/
                HashMap<String, String> map = new HashMap<>();
                // Loads the provinces; the picker lists exactly what the server returns, and
                // nothing is added in front.
                HttpOK.getInstance(getActivity()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        /**Gson和实体类*/
                        Province province = gson.fromJson(str, Province.class);
                        province.getCode();
                        province.getMsg();
                        List<Province.DataProvince> list = province.getData();

                        final String[] str_items = new String[list.size()];

                        for (int i = 0; i < list.size(); i++) {
                            str_items[i] = list.get(i).getName();
                        }
                        //弹出选择框
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                dq_sf.setText(str_items[which]); //设置显示选择的项
                                // Kept so that dq_cs can request that province's cities.
                                provinceId = list.get(which).getId().toString();
                                //选择全国时清空地区并刷新列表
                                if (str_items[which].equals("全国")){
                                    dq_sf.setText(str_items[which]);
                                    function_tv1.setText(str_items[which]);//显示选择的项

                                    dq_bk.setVisibility(View.GONE);//隐藏地区选择页面

                                    getArea = "";
                                    dq_cs.setText("选择城市");
                                    setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                                }else {

                                    dq_sf.getText().toString();
                                    // The city label is reset because any earlier city choice
                                    // belonged to another province.
                                    dq_cs.setText("选择城市");
                                    function_tv1.setText(str_items[which]);//显示选择的项
                                    getArea = str_items[which];
                                    setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                                }
                            }
                        }).show();

                    }
                });
                break;

            case R.id.dq_cs:
                // A city can be chosen only after a province; provinceId "0" is treated as
                // nationwide, which resets the labels without sending a request.
                if (!provinceId.equals("") && provinceId !=null){
                    if (provinceId.equals("0")){
                        dq_sf.setText("全国");
                        dq_cs.setText("选择城市");
                    }else if (!(provinceId.equals("0")) && (provinceId != "")){

                        /**获取城市 HttpOK请求*/
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("","");
                        // The province id is appended to the path, as in get/city/12 for id 12.
                        HttpOK.getInstance(getActivity()).requestAsyn("get/city/"+provinceId, 0, map2, new ReqCallBack<Object>() {
                            @Override
                            public void onReqFailed(String errorMsg) {
                                Log.e("aaa", errorMsg);
                            }

                            @Override
                            public void onReqSuccess(Object result) {
                                if (result != null) {
                                    /**Gson和实体类*/
                                    String str = result.toString();
                                    City city = gson.fromJson(str, City.class);
                                    city.getCode();
                                    city.getMsg();
                                    List<City.DataCity> list = city.getData();
                                    final String[] str_items = new String[list.size()];
                                    final String[] str_itemids = new String[list.size()];
                                    for (int i = 0; i < list.size(); i++) {
                                        str_items[i] = list.get(i).getName();
                                        str_itemids[i] = list.get(i).getId();
                                    };
                                    //城市选择框
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                    builder1.setItems(str_items, new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //设置显示选择的项
                                            dq_cs.setText(str_items[which]);
                                            // Choosing a city only updates getArea and areaId; the
                                            // list reloads when dq_ok is clicked.
                                            getArea = dq_cs.getText().toString();
                                            areaId = str_itemids[which];
                                        }
                                    }).show();

                                }
                            }
                        });
                    }
                }else {
                    Toast.makeText(getActivity(), "请选择省份", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dq_ok:
                // Closes the panel and reloads with whatever area the panel left in getArea, then
                // shows that area on function_tv1.
                dq_bk.setVisibility(View.GONE);
                setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
                if (getArea != "") {
                    function_tv1.setText(getArea);
                }
                break;
        }
    }

    /**调用获取筛选时间*/
    public void setTime(String mtime) {
        // Must run while the view exists, because setwebview looks up the WebView through
        // getView().
        time = mtime;
        setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
        function_tv3.setText(time);
    }

    /**传值的接口*/
    public interface CallBackValue2 {
        /**
         * Implemented by the host Activity; this fragment passes 2 when function_tv3 is clicked.
         */
        public void SendMessageValue2(int strValue2);
    }
    /**Js接口调用*/
    @JavascriptInterface
    public void toDownload() {
    }
    @JavascriptInterface
    public void toModify(int id) {
        // Opens H5PublicActivity with MsgPul 9 and the id of the item the page selected.
        startActivity(new Intent(getActivity(), H5PublicActivity.class).putExtra("MsgPul", 9).putExtra("id",id));
    }
    @JavascriptInterface
    public void toDelShow() {
        // Page script calls this on the JavaBridge thread; a worker thread waits 100 ms, then
        // posts to mainHandler, because WebView methods and toasts must run on the UI thread.
        new Thread(){
            public void run() {
                try {
                    sleep(100);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment's view may be gone by the time the post runs, and then
                            // there is nothing to reload.
                            if (getView() == null) {
                                return;
                            }
                            setwebview(getView(), getArea, typeId, time, get_flag, sessionId);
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
