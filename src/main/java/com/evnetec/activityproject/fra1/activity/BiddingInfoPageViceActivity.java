/*
 * Shows a list of bidding entries in a WebView and lets the user narrow it by area and category.
 * The list is loaded by POSTing area, category and the stored session id to one of two server list
 * URLs; the intent's "flag" picks which one. The province, city and category dialogs are filled
 * from server requests. Each choice updates the shared fields areaData, provinceId or TypebagId,
 * and either reloads through setwebview at once or waits for the confirm button. The page calls
 * back through the JavaScript bridge method toActivity to open a detail screen, and receives the
 * session id through its own getSessionId function once a page from the base host finishes
 * loading.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.BiddingInfoTypebag;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 功能：招投标信息
 */

public class BiddingInfoPageViceActivity extends BaseAcitivity {


    /**
     * Labels indexed by TypebagId when the screen opens, with index 0 as the unfiltered entry; an
     * incoming TypebagId outside 0..14 throws when onCreate indexes this array.
     */
    private  String[] TypebagName=new String[] {"全部" ,"土建工程" ,"装修工程" ,"市政道路", "交通工程", "安装工程" ,"水利工程", "电力工程", "港口工程" ,"通信工程", "环保工程" ,"冶金工程" ,"化工工程" ,"特种工程" ,"其他"};

    private SharedPreferencesHelper mSharePreferenceUtil;  //工具类
    private LinearLayout pro_back;  //返回
    private ImageView add_iv;   //新加按钮
    private TextView dq_tv;      //地区
    private TextView lb_tv;     //类别
    private TextView ly_tv;    //当前登陆

    private RelativeLayout dq_bk;   //地区检索层
    private TextView dq_sf;      // 省份
    private TextView dq_cs;     //城市
    private Button dq_ok;        //地区确定

    /**
     * Supplies the base URL that the list URLs and the site check in isBaseUrlPage are built from.
     */
    private BaseEvent be = new BaseEvent();   //baseurl
    private String URL=be.getBaseUrl()+"/column/project/list";  //招投标信息所有URL
    private String URLme = be.getBaseUrl()+"/column/project/me/list";    //招投标信息我的URL
    private String dqURL1=be.getBaseUrl()+"/get/province";  //地区信息省份URL
    /**
     * Stays empty until a province is chosen in the province dialog; the city button reads it to
     * build its request path.
     */
    private String provinceId="";                              //省份ID
    private String dqURL2=be.getBaseUrl()+"/get/city/"; //地区信息城市URL
    /**
     * Posted as the area parameter; it starts from the intent and is then replaced by province or
     * city choices.
     */
    private String areaData ="";              // 地区(post传值)
    private  String sessionid = "";             //登录会话ID

    /**
     * 0 posts to URL and 1 posts to URLme; any other value makes setwebview load nothing.
     */
    private int get_flag =0;                //get传来的值
    /**
     * Built while areaData and sessionid are still empty; setwebview rebuilds it before every
     * post, so this starting value is never sent.
     */
    private String postDate="area="+areaData+"&typebag=1&channel=0&cookieSessionId="+sessionid;//post传值
    private ProgressBar progressBar;   //进度条
    private WebView webview;   //显示页面
    /**
     * 0 means no category filter and is posted as an empty typebag value.
     */
    private Integer TypebagId =0;  //类别ID

    private Gson gson=new Gson();   //Gson解析

    /////////////清除WebView缓存//////////////////////////////////
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Paired with onPause so the analytics library can time each visit to this screen.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_bidding_info_page_vice);
        // Values missing from the intent fall back to 0 for flag and TypebagId and to null for
        // global_area.
        Intent intent = getIntent();
        get_flag= intent.getIntExtra("flag",get_flag);
        areaData = intent.getStringExtra("global_area");
        TypebagId = intent.getIntExtra("TypebagId",0);
        // Must run before the lines below: it binds dq_tv, lb_tv and progressBar and reads
        // sessionid from preferences, and all of these are used next.
        findMyView();

        // A missing area is turned into "" so the post body carries an empty area instead of the
        // text "null".
        if(areaData!=""&&areaData!=null)
        {
            dq_tv.setText(areaData);
        }else {
            areaData ="";
            dq_tv.setText("地区");
        }

        lb_tv.setText(TypebagName[TypebagId]);
        // First load; later loads come from the filter dialogs and the confirm button.
        setwebview(areaData,TypebagId,get_flag,sessionid);
    }

    /**
     * 功能：按地区、类别加载webview页面
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setwebview(String areaData,Integer TypebagId ,int get_flag,String sessionid) {
        // Runs again on every filter change, so the same WebView is reconfigured and given a new
        // client each time.
        webview = (WebView) findViewById(R.id.webview);

        // 设置与Js交互的权限
        webview.getSettings().setJavaScriptEnabled(true);
        // 允许加载网络图片
        webview.getSettings().setBlockNetworkImage(false);
        // MIXED_CONTENT_NEVER_ALLOW exists only from API 21. Older versions keep their
        // default mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }

        // Only methods marked @JavascriptInterface, which here is toActivity, can be reached
        // through either bridge name.
        webview.addJavascriptInterface(this, "android_jump");  //实现详情交互
        webview.addJavascriptInterface(this, "android_jump2");  //实现详情交互


        // Together with the cache clearing below, this makes every reload fetch a fresh list from
        // the server.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭缓存

        clearWebViewCache();  //webview缓存清理

        // Example: area "A", TypebagId 3 and session "s" give
        // "area=A&typebag=3&channel=0&cookieSessionId=s"; TypebagId 0 leaves typebag empty.
        if(TypebagId ==0)
        {
            postDate ="area="+areaData+"&typebag=&channel=0&cookieSessionId="+sessionid;///传post的值
        }else {
            postDate ="area="+areaData+"&typebag="+TypebagId +"&channel=0&cookieSessionId="+sessionid;///传post的值
        }

        if(get_flag==0) {
            webview.postUrl(URL, EncodingUtils.getBytes(postDate, "UTF-8"));  //默认为所有
        }
        else if(get_flag==1)
        {
            webview.postUrl(URLme, EncodingUtils.getBytes(postDate, "UTF-8"));  //我的
        }

        // Each call creates a new client, and it keeps its own error view and error flag.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The flag is cleared at every page start, so only an error during this load keeps
                // the error page on screen.
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override //页面加载完成后传入sessionid
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After a load with no error, the view with id error_page is removed from the
                // WebView's parent if a previous failure added it.
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // Only pages whose scheme, host and port match the base URL get the session id. It
                // is passed as a quoted string argument to the page's getSessionId function.
                if (isBaseUrlPage(url)) {
                    webview.loadUrl("javascript:getSessionId(\""+sessionid+"\")");
                }
            }

            @Override   //打开网页时不调用系统浏览器， 而是在本WebView中显示
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, so the page load callbacks above also
                // run for followed links.
                view.loadUrl(url);
                // 返回true表示由自己的WebView来响应
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Runs after the default handling and swaps the error layout in front of the page.
                showErrorPage();//显示错误页面
            }

            /**
             * 显示错误页面
             */
            protected void showErrorPage() {
                // The parent is cast to LinearLayout, so the WebView must sit directly inside one.
                LinearLayout webParentView = (LinearLayout) webview.getParent();
                initErrorPage();
                // Keeps only the last child. For example, children A, B, C become just C, and the
                // error view is then inserted at index 0 to fill the parent.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webParentView.addView(mErrorView, 0, lp);
                mIsErrorPage = true;
            }
            View mErrorView;
            boolean mIsErrorPage;

            protected void initErrorPage() { //初始化错误页面
                // The error layout is inflated once per client and reused on later failures.
                if (mErrorView == null) {
                    mErrorView = View.inflate(BiddingInfoPageViceActivity.this, R.layout.activity_error, null);
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
           @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * 判断页面是否来自本站点
     */
    private boolean isBaseUrlPage(String url) {
        // Getting no URL counts as a foreign page, so no session id is sent.
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(be.getBaseUrl());
        // Port values come from Uri.getPort, which is -1 when none is written. A URL with an
        // explicit default port therefore does not match one without a port.
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme())
                && base.getPort() == page.getPort();
    }

    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache(){
        //清理Webview缓存数据库
        try {
            // Failures here are only printed, so cache clearing never stops the page from loading.
            this.getApplication().deleteDatabase("webview.db");
            this.getApplication().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(this.getApplication().getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
        Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());

        // Files under the app's cache directory plus "/webviewCache".
        File webviewCacheDir = new File(this.getApplication().getCacheDir().getAbsolutePath()+"/webviewCache");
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

        // A missing path is only logged; nothing is thrown.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Directories are emptied depth first through recursion, then removed by the
                // delete below, because a directory with content cannot be deleted.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * 功能：webview交互，跳转详情
     */
    @JavascriptInterface
    public void toActivity(int id) {
        // Called from page JavaScript through the bridge names set in setwebview. It opens the
        // detail screen with the entry's id under the extra key "id".
        startActivity(new Intent(this.getApplicationContext(), BiddingInfoDetailActivity.class).putExtra("id",id));
    }




    /**
     * 初始化控件并设置点击监听
     */
    private void findMyView() {
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // The stored session id, or "" when none is saved; it becomes the cookieSessionId post
        // value and the getSessionId argument.
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");   //获取登陆信息和初始值为"";
        pro_back = (LinearLayout)findViewById(R.id.pro_back);
        add_iv = (ImageView)findViewById(R.id.add_iv);
        dq_tv = (TextView)findViewById(R.id.dq_tv);
        lb_tv = (TextView)findViewById(R.id.lb_tv);
        ly_tv = (TextView)findViewById(R.id.ly_tv);

        dq_bk = (RelativeLayout)findViewById(R.id.dq_bk);
        dq_sf = (TextView)findViewById(R.id.dq_sf);
        dq_cs = (TextView)findViewById(R.id.dq_cs);
        dq_ok = (Button)findViewById(R.id.dq_ok);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        // Each view gets its own MyClick, and all of them dispatch on the view id. add_iv, ly_tv
        // and dq_bk have no case, so their clicks do nothing.
        pro_back.setOnClickListener(new MyClick());
        add_iv.setOnClickListener(new MyClick());
        dq_tv.setOnClickListener(new MyClick());
        lb_tv.setOnClickListener(new MyClick());
        ly_tv.setOnClickListener(new MyClick());

        dq_bk.setOnClickListener(new MyClick());
        dq_sf.setOnClickListener(new MyClick());
        dq_cs.setOnClickListener(new MyClick());
        dq_ok.setOnClickListener(new MyClick());
    }

    /**
     * 功能：点击实现
     */
    private class MyClick implements View.OnClickListener{

        //按钮选择符合加控件操作实现写在这里
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                ////////////返回//////////////////////////////////////////////////////////////////////////
                case R.id.pro_back:
                    BiddingInfoPageViceActivity.this.finish();
                    break;
                ///////////////////地区选择///////////////////////////////////////////////////////////////////////////
                case R.id.dq_tv:
                    // Opens the area panel; it is hidden again by dq_ok or by choosing the
                    // nationwide entry.
                    dq_bk.setVisibility(View.VISIBLE);
                    break;
                case R.id.dq_sf:
                    HashMap<String,String> map=new HashMap<String,String>();
                    // Requests the province list; a failure is ignored and leaves the screen
                    // unchanged.
                    HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province",1,map, new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {
                        }

                        @Override
                        public void onReqSuccess(Object result) {
                            String json = result.toString();
                            Province province = gson.fromJson(json, Province.class);
                            province.getCode();
                            province.getMsg();
                            final List<Province.DataProvince> list = province.getData();
                            // Names keep the list's order, so the dialog's which index maps
                            // straight back to the province entry and its id.
                            final String str_items[] = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                str_items[i] = list.get(i).getName();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(BiddingInfoPageViceActivity.this);
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dq_sf.setText(str_items[which]);
                                    // Saved for the city button, which uses it to request that
                                    // province's cities.
                                    provinceId = list.get(which).getId().toString();
                                    // The nationwide entry clears the area filter, resets the city
                                    // label, closes the panel and reloads.
                                    if(str_items[which].equals("全国"))
                                    {
                                        dq_sf.setText(str_items[which]);
                                        dq_tv.setText(str_items[which]);
                                        dq_bk.setVisibility(View.GONE);
                                        areaData = "";
                                        dq_cs.setText("选择城市");
                                        setwebview(areaData,TypebagId,get_flag,sessionid);
                                    }
                                    else {
                                        // Any other province becomes the area filter and reloads
                                        // at once while the panel stays open, so a city can still
                                        // be picked.
                                        dq_sf.getText().toString();
                                        dq_cs.setText("选择城市");
                                        dq_tv.setText(str_items[which]);
                                        areaData =str_items[which];
                                        setwebview(areaData,TypebagId,get_flag,sessionid);
                                    }
                                }
                            }).show();

                        }
                    });
                    break;
                case R.id.dq_cs:
                    // A city can only be requested after a province has been chosen; otherwise a
                    // toast asks for one.
                    if(!provinceId.equals("")&&provinceId !=null) {
                        // Id "0" is handled like the nationwide entry, and no city request is
                        // made.
                        if (provinceId.equals("0")) {
                            dq_sf.setText("全国");
                            dq_cs.setText("选择城市");
                        } else if (!provinceId.equals("0")&&provinceId !="") {
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("", "");
                            // The province id is appended to the city path, for example
                            // "get/city/12" for id 12.
                            HttpOK.getInstance(BiddingInfoPageViceActivity.this).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                                @Override
                                public void onReqFailed(String errorMsg) {
                                    Log.e("aaa", errorMsg);
                                }

                                @Override
                                public void onReqSuccess(Object result) {

                                    if(result!=null) {
                                        String json2 = result.toString();
                                        City city = gson.fromJson(json2, City.class);
                                        city.getCode();
                                        city.getMsg();
                                        final List<City.DataCity> list = city.getData();
                                        final String str_items[] = new String[list.size()];

                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i] = list.get(i).getName();
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(BiddingInfoPageViceActivity.this);
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Picking a city only replaces areaData with the
                                                // city name; the list reloads when dq_ok is pressed.
                                                dq_cs.setText(str_items[which]);
                                                areaData = dq_cs.getText().toString();
                                            }
                                        }).show();
                                    }
                                }
                            });

                        }
                    }else {
                        Toast.makeText(getApplicationContext(),"请选择省份", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.dq_ok:
                    // Closes the panel and reloads with the current area. The area label is
                    // updated only when an area is set, so an empty area keeps the label as it
                    // was.
                    dq_bk.setVisibility(View.GONE);
                    setwebview(areaData,TypebagId,get_flag,sessionid);
                    if(areaData !="")
                    {
                        dq_tv.setText(areaData);
                    }

                    break;
                /////////////////////类别信息///////////////////////////////////////////////////////////////////////////
                case R.id.lb_tv:
                    HashMap<String,String> map3=new HashMap<String,String>();
                    // Requests the category list; the dialog is shown only when the response code
                    // is "100", and failures are ignored.
                    HttpOK.getInstance(getApplicationContext()).requestAsyn("column/project/get/typebag",1,map3, new ReqCallBack<Object>() {
                        @Override
                        public void onReqFailed(String errorMsg) {
                        }

                        @Override
                        public void onReqSuccess(Object result) {
                            String json = result.toString();
                            BiddingInfoTypebag bit = gson.fromJson(json, BiddingInfoTypebag.class);
                            String code = bit.getCode();
                            bit.getMsg();
                            if(code.equals("100"))
                            {
                                List<BiddingInfoTypebag.BiddingInfoTypebagData> list = bit.getBiddingInfoTypebagData();
                                // An unfiltered entry with id 0 is put in front. Example: server
                                // categories b (id 5) and c (id 9) give labels [全部, b, c] and ids
                                // [0, 5, 9], and tapping index 2 sets TypebagId to 9.
                                final String str_items[] = new String[list.size()+1];
                                final int str_itemids[] = new int[list.size()+1];
                                str_items[0] = "全部";
                                str_itemids[0] = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i+1] = list.get(i).getName();
                                    str_itemids[i+1] = list.get(i).getId();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(BiddingInfoPageViceActivity.this);
                                builder.setItems(str_items, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        lb_tv.setText(str_items[which]);
                                        TypebagId =str_itemids[which];
                                        // A category change reloads at once with the current area
                                        // and flag.
                                        setwebview(areaData,TypebagId,get_flag,sessionid);
                                    }
                                }).show();
                            }
                        }
                    });
                    break;


            }
        }

    }
}
