/*
 * Shows the engineering-project list as a web page, with a two-page category menu and a banner
 * image above it. onCreateView wires the views, loads the page through setwebview, builds the 15
 * category entries and requests the banner, in that order. setwebview runs again on every onResume
 * and from okSearch, so each return to the screen posts the stored area again, clears the WebView
 * caches and installs fresh clients. The page gets the session id back once it finishes loading,
 * and it can open a detail screen through the android_jump bridge.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitDetailActivity;
import com.evnetec.activityproject.fra1.activity.ProjectRecruitPageViceActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.ImagUr;
import com.evnetec.http.DataFactory;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.NestedScrollWebView;
import com.evnetec.view.viewpage.MyViewPagerAdapter;
import com.evnetec.view.viewpage.MygridviewAdapter;
import com.evnetec.view.viewpage.TwoLevelMenu;
import com.evnetec.view.viewpage.WrapContentHeightViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EngAndTeam1 extends Fragment{
    private ImageView iv_one, iv_two;
    private MyViewPagerAdapter pagerAdapter;
    private List<View> pagerView;
    private MygridviewAdapter mgAdapter1,mgAdapter2;
    private GridView gv_one, gv_two;
    private WrapContentHeightViewPager vp_menu;
    private NestedScrollWebView webview;
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Session id from SharedPreferences, read when the view is created and read again on each
     * resume, then handed to the page after every load from its own host.
     */
    private String sessionid = "";
    Context context;
    private RelativeLayout toplayout;
    private ProgressBar progressBar;
    ImageView ggao;
    private BaseEvent be = new BaseEvent();
    /**
     * Base URL of the list page; it is the target of every POST and the host reference that
     * isOwnPage compares against.
     */
    private String URL = be.getBaseUrl()+"/column/engineering/new/list";//岗位和项目列表页面

    /**
     * Area from the fragment arguments; it is posted to the page and built into every category
     * intent.
     */
    private String getArea="";

    private String URLlb = be.getBaseUrl()+"/column/engineering/get/typebag";

    /**
     * Category entries for the two menu pages: entries 0 to 7 go on the first grid and entries 8
     * to 14 on the second.
     */
    private List<TwoLevelMenu> strs = new ArrayList<>();
    private List<TwoLevelMenu> strs2 = new ArrayList<>();

    /**
     * Shows the chosen filters in a toast, then reloads the page; the reload posts only the stored
     * area, so the other arguments appear only in the toast.
     */
    public void okSearch(String title,String pro_str, String city_str, String sTime, String eTime, String typebagdata, Integer typeid) {

        Toast.makeText(getActivity(), "标题：" + title + " 省份：" + pro_str + " 城市：" + city_str + " 起始时间：" + sTime
                + " 结束时间：" + eTime + " 类型：" + typebagdata + " 类型id："+typeid, Toast.LENGTH_SHORT).show();

        setwebview(getArea);
    }

    /**
     * Reads the session id again before the reload, so a login done on another screen reaches the
     * page on its next load.
     */
    @Override
    public void onResume() {
        super.onResume();
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        setwebview(getArea);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engandteam1, container, false);
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        // getArguments() must return a bundle here, or this line throws; a missing key gives the
        // empty string.
        getArea = getArguments().getString("global_area", "");//未传地区时为全国
        // findMyView has to run before setwebview, because setwebview works on the webview field
        // that it assigns; getArea has to be set before InitDate, because every intent copies its
        // current value.
        findMyView(view);
        setwebview(getArea);
        InitView(view);
        InitDate();
        // The banner request runs asynchronously, so the image can show up after the view has been
        // returned.
        BANNER( "APPZHYINDEX0001");
        return view;
    }

    /**
     * Requests the banner list for the given code and, when the reply carries code "100" and at
     * least one item, shows the first item's image in ggao. Only that first image is ever loaded.
     */
    public void BANNER(String code) {
        HttpOK.getInstance(getActivity()).requestAsyn("banner/" + code, 0, new HashMap<>(), new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    // Any other code, or a reply that is not JSON, leaves ggao as the layout set
                    // it; a JSONException is only printed.
                    if (object.getString("code").equals("100")) {
                        String data = object.getString("data");
                        ArrayList<ImagUr> imagUrs = DataFactory.jsonToArrayList(data, ImagUr.class);
                        if (imagUrs.size() > 0) {
                            ggao.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(imagUrs.get(0).getBannerUrl()).into(ggao);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so ggao keeps its layout visibility.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Fills both menus, where each entry carries a label, an icon and an intent for
     * ProjectRecruitPageViceActivity. bagId follows list order from 0 for "全部" up to 14 for "其他",
     * and each intent also carries global_area.
     */
    private void InitDate() {
        // The menus are fields that outlive the view: they are emptied first, so a new view does
        // not show each category twice.
        strs.clear();
        strs2.clear();
        strs.add(new TwoLevelMenu("全部", R.drawable.zm_1, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",0).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("建筑工程", R.drawable.zm_2, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",1).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("装修工程", R.drawable.zm_3, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",2).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("市政道路", R.drawable.zm_4, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",3).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("交通工程", R.drawable.zm_5, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",4).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("安装工程", R.drawable.zm_6, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",5).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("水利工程", R.drawable.zm_7, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",6).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("电力工程", R.drawable.zm_8, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",7).putExtra("global_area", getArea)));

        // The second page continues the bagId numbering at 8, where the first page stopped at 7.
        strs2.add(new TwoLevelMenu("港口工程", R.drawable.zm_9, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",8).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("通信工程", R.drawable.zm_10, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",9).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("环保工程", R.drawable.zm_11, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",10).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("冶金工程", R.drawable.zm_12, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",11).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("化工工程", R.drawable.zm_13, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",12).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("特种工程", R.drawable.zm_14, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",13).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("其他", R.drawable.zm_15, new Intent(getActivity(), ProjectRecruitPageViceActivity.class).putExtra("bagId",14).putExtra("global_area", getArea)));
    }

    //初始化界面
    private void InitView(View view) {


        // Builds the two-page menu: each page inflates its own layout holding a GridView, backed
        // by strs or strs2, and the ViewPager shows the pages in that order. iv_one and iv_two act
        // as page indicators.
        iv_one= (ImageView) view.findViewById(R.id.iv_one);
        iv_two= (ImageView) view.findViewById(R.id.iv_two);

        mgAdapter1=new MygridviewAdapter(getActivity(),strs);

        pagerView=new ArrayList<>();
        View view1=getActivity().getLayoutInflater().inflate(R.layout.viewpager_one,null);
        gv_one = (GridView) view1.findViewById(R.id.gv_one);
        gv_one.setAdapter(mgAdapter1);

        pagerView.add(view1);


        mgAdapter2=new MygridviewAdapter(getActivity(),strs2);
        View view2=getActivity().getLayoutInflater().inflate(R.layout.viewpager_two,null);
        gv_two = (GridView) view2.findViewById(R.id.gv_two);
        gv_two.setAdapter(mgAdapter2);
        pagerView.add(view2);


        vp_menu = (WrapContentHeightViewPager) view.findViewById(R.id.vp_menu);
        pagerAdapter=new MyViewPagerAdapter(getActivity(),pagerView);
        vp_menu.setAdapter(pagerAdapter);


        // The pager starts on page 0, so the first indicator is selected before any page change
        // arrives.
        iv_one.setSelected(true);

        vp_menu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 selects iv_one, and every other position selects iv_two; with two
                // pages, that means 1.
                if(position==0){
                    iv_one.setSelected(true);
                    iv_two.setSelected(false);
                }else{
                    iv_one.setSelected(false);
                    iv_two.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findMyView(View view) {

        webview = (NestedScrollWebView) view.findViewById(R.id.webview);
        ggao = (ImageView) view.findViewById(R.id.ggao);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    }

    /**
     * Stores a top layout handed in from outside; nothing else in this class reads it.
     */
    public void getTopLayout(RelativeLayout mtoplayout) {
        toplayout = mtoplayout;
    }
    /**
     * Sets up the WebView and loads the list by POST with a body such as "area=" plus the area; an
     * empty area gives the body "area=". Each call replaces the download listener and both clients
     * and clears the caches.
     */
    private void setwebview(String getArea) {
        WebSettings setting = webview.getSettings();
        // JavaScript is needed both for the getSessionId call after load and for the android_jump
        // bridge.
        setting.setJavaScriptEnabled(true);

        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//https页面不加载http内容
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Registers this fragment under the name android_jump, so page script can call toActivity
        // on it.
        webview.addJavascriptInterface(this, "android_jump");


        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不再缓存

        // The body is the area string turned into UTF-8 bytes; postUrl sends it as a form POST to
        // URL.
        webview.postUrl(URL, EncodingUtils.getBytes("area="+getArea, "UTF-8"));//UTF-8
        // Downloads are not saved in the app; the URL goes out as an ACTION_VIEW intent through
        // OutsideApps.start.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(getActivity(), intent);
            }
        });
        // Runs on every reload, after the POST has been started.
        clearWebViewCache();
        webview.setWebViewClient(new WebViewClient() {

            // mErrorView is inflated once for each client instance and then reused; mIsErrorPage
            // records whether the current load failed.
            View mErrorView;
            boolean mIsErrorPage;
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    // Assumes the WebView sits directly in a LinearLayout, and removes any view
                    // with id error_page found under that parent.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                //加载完成后返回凭证给H5页面，用于获取权限
                if (isOwnPage(url)) {
                    // The session id goes inside double quotes as a JavaScript string argument to
                    // a global getSessionId function that the page defines; pages from other hosts
                    // never get it.
                    webview.loadUrl("javascript:getSessionId(\"" + sessionid + "\")");//调用页面里定义好的全局方法
                }
            }
            //加载网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the same host as URL stay in this WebView, and every other link opens
                // outside the app.
                if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    OutsideApps.start(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true means the WebView never follows a link by itself, because both
                // branches have already handled it.
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();//显示错误页面
            }
            protected void showErrorPage() {
                LinearLayout webParentView = (LinearLayout) webview.getParent();
                initErrorPage();//初始化自定义页面
                // Removes the first child until one is left, which is the last child, then puts
                // the error view in front of it; a second error removes the earlier error view
                // before adding it again.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // The flag keeps onPageFinished, which still fires after the error, from removing
                // the error view at once.
                webParentView.addView(mErrorView,0,lp);
                mIsErrorPage = true;
            }
            protected void initErrorPage() { //创建一个显示错误的Layout
                // The error layout is inflated only on the first error of this client and reused
                // after that.
                if (mErrorView == null) {
                    mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
                }
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it and sets the bar's progress, for
                // example 40 sets it to 40.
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
     * 清除WebView缓存
     */
    private void clearWebViewCache(){

        //清理Webview缓存数据库
        try {
            // Each database is deleted by name; an exception is only printed, so the file cleanup
            // below still runs.
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getActivity().getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME);
        // The app-cache directory is the files directory path followed by "/webcache".
        Log.e("aaa","appCacheDir path="+appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getActivity().getCacheDir().getAbsolutePath()+"/webviewCache");
        Log.e("aaa","webviewCacheDir path="+webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if(webviewCacheDir.exists()){
            // Each directory is removed only if it exists, through the recursive deleteFile.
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

        Log.i("aaa", "delete file path=" + file.getAbsolutePath());

        // Plain files are deleted right away; a directory first has its entries deleted
        // depth-first and then is deleted itself. A path that does not exist is only logged.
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

    /**
     * Begins with a slash because it is joined straight onto an absolute path with no separator.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache"; //webview 缓存目录名字

    private boolean isOwnPage(String url) {
        // A null URL is never counted as the app's own page.
        if (url == null) {
            return false;
        }
        // Compares only hosts, ignoring case, so a different path or scheme on the same host still
        // counts; if URL has no host, the result is false.
        String host = Uri.parse(URL).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }


    //H5调用App方法跳入详情
    @JavascriptInterface
    public void toActivity(int id) {
        // Page script calls this as android_jump.toActivity(id), and the id is passed on as the
        // "id" extra of the detail screen.
        startActivity(new Intent(getActivity(),ProjectRecruitDetailActivity.class).putExtra("id",id));
    }

}
