/*
 * Shows project bidding listings with three parts: a WebView list page fetched by POST, a two-page
 * grid menu of project categories, and a looping banner carousel loaded from the server. onCreate
 * reads the saved session id and the area extra, binds views, loads the newest list, builds the
 * menu and requests banner data. The banner response drives initData, setDot, setViewPager and
 * autoPlay in that order, since each uses lists or views the earlier step prepared. The pager
 * listener, the autoplay thread and the handler share currentPosition, dotPosition and
 * prePosition, which map padded pager pages to real images and dots.
 */
package com.evnetec.activityproject.fra1.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.adapter.MyPagerAdapter;
import com.evnetec.encapsulation.LogUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BiddingInfoActivity extends BaseAcitivity {

    /**
     * Can be detached from the layout by showErrorPage and re-attached at the top by
     * onPageFinished after a successful load.
     */
    private ProgressBar progressBar;
    private ImageView pro_back;
    private NestedScrollWebView webview;
    private TextView newset_tv, hottset_tv;
    /**
     * Field initializers run in declaration order, so be exists before URL1 and URL2 read its base
     * URL; isSiteUrl also compares against that base.
     */
    private BaseEvent be = new BaseEvent();
    /**
     * Read once in onCreate and sent to the page's JavaScript after each page on the base site
     * finishes loading.
     */
    private String sessionid = "";
    /**
     * Sent as the POST body to the list page and copied into every category menu intent.
     */
    private String getArea = "";
    /**
     * Loaded by onCreate and the newest tab; URL2 is loaded by the hot tab.
     */
    private String URL1 = be.getBaseUrl() + "/column/project/new/list";
    private String URL2 = be.getBaseUrl() + "/column/project/hot/list";
    private ViewPager mViewPager;//viewpager
    /**
     * Banner pages padded with one copy at each end, so it holds n+2 views for n banner images.
     */
    private List<ImageView> mImageViewList;
    private LinearLayout mLinearLayoutDot;//点
    /**
     * One dot per real banner image (n entries), indexed by dotPosition and prePosition.
     */
    private List<ImageView> mImageViewDotList;
    private SharedPreferencesHelper mSharePreferenceUtil;
    private GridView gv_one, gv_two;
    private List<View> pagerView;
    private MyViewPagerAdapter pagerAdapter;
    private ImageView iv_one, iv_two;
    private WrapContentHeightViewPager vp_menu;
    private MygridviewAdapter mgAdapter1, mgAdapter2;
    /**
     * Menu entries for the first grid page; strs2 holds those for the second page.
     */
    private List<TwoLevelMenu> strs = new ArrayList<>();
    private List<TwoLevelMenu> strs2 = new ArrayList<>();

    /**
     * Indexes the padded pager list, so 1 is the first real image and 0 is the copy of the last.
     */
    private int currentPosition = 1;//图片的被选中的位置
    private int dotPosition = 0;//点（小灰点）被选中的位置
    private int prePosition = 0;//上一次点被选中的位置
    /**
     * Volatile so the autoplay loop on its own thread sees the write made by onDestroy on the main
     * thread.
     */
    private volatile boolean destroyed;//界面销毁后轮播线程结束


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_bidding_info);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // An empty string is used when no session id has been saved.
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        getArea = this.getIntent().hasExtra("global_area") ? this.getIntent().getStringExtra("global_area") : "";//未传地区时为全国
        findMyView();   //绑定控件
        // Depends on findMyView having run, because it configures webview and uses progressBar.
        setwebview(getArea, URL1);
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mLinearLayoutDot = (LinearLayout) findViewById(R.id.ll_main_dot);
        InitView();//菜单栏
        InitDate();
        // The request is asynchronous; the pager and dot row are only made visible once banner
        // data arrives.
        BANNER("APPZHBINDEX0001");
    }

    /**
     * Each entry pairs a label and icon with an intent for the category list screen, carrying its
     * TypebagId and the current area.
     */
    private void InitDate() {//菜单栏跳转

        strs.add(new TwoLevelMenu("全部", R.drawable.zm_1, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 0).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("建筑工程", R.drawable.zm_2, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 1).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("市政道路", R.drawable.zm_4, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 3).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("交通工程", R.drawable.zm_5, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 4).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("水利工程", R.drawable.zm_7, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 6).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("电力工程", R.drawable.zm_8, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 7).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("港口工程", R.drawable.zm_9, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 8).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("通信工程", R.drawable.zm_10, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 9).putExtra("global_area", getArea)));
        // These five entries go to the second grid page.
        strs2.add(new TwoLevelMenu("环保工程", R.drawable.zm_11, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 10).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("冶金工程", R.drawable.zm_12, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 11).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("化工工程", R.drawable.zm_13, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 12).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("特种工程", R.drawable.zm_14, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 13).putExtra("global_area", getArea)));
        strs2.add(new TwoLevelMenu("其他", R.drawable.zm_15, new Intent(this, BiddingInfoPageViceActivity.class).putExtra("TypebagId", 14).putExtra("global_area", getArea)));
    }

    /**
     * Builds two inflated grid pages, each with its own adapter, inside a pager that sizes to its
     * content; iv_one and iv_two mark the current page.
     */
    private void InitView() {
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        mgAdapter1 = new MygridviewAdapter(this, strs);
        pagerView = new ArrayList<>();
        View view1 = getLayoutInflater().inflate(R.layout.viewpager_one, null);
        gv_one = (GridView) view1.findViewById(R.id.gv_one);
        gv_one.setAdapter(mgAdapter1);
        pagerView.add(view1);
        mgAdapter2 = new MygridviewAdapter(this, strs2);
        View view2 = getLayoutInflater().inflate(R.layout.viewpager_two, null);
        gv_two = (GridView) view2.findViewById(R.id.gv_two);
        gv_two.setAdapter(mgAdapter2);
        pagerView.add(view2);
        vp_menu = (WrapContentHeightViewPager) findViewById(R.id.vp_menu);
        pagerAdapter = new MyViewPagerAdapter(this, pagerView);
        vp_menu.setAdapter(pagerAdapter);
        // The pager starts on page 0, so the first marker starts selected.
        iv_one.setSelected(true);
        vp_menu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The menu has only two pages, so any non-zero position is the second page.
                if (position == 0) {
                    iv_one.setSelected(true);
                    iv_two.setSelected(false);
                } else {
                    iv_one.setSelected(false);
                    iv_two.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called by onCreate and by both tab handlers; each call sets up the same WebView again and
     * installs new clients, so error-page state restarts with every call.
     */
    private void setwebview(String getArea, String URL) {
        WebSettings settings = webview.getSettings();
        // JavaScript is needed for the getSessionId call and for the android_jump bridge.
        settings.setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        //https页面不加载http内容
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //在js中调用本地java方法
        webview.addJavascriptInterface(this, "android_jump");
        // Skips the cache so the list is fetched from the server on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 下载时交给系统打开
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // A download with no app able to open it is caught, and a toast says so.
                Uri uri = Uri.parse(url);
                // The download URL is handed to an outside app through ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(BiddingInfoActivity.this, intent);
            }
        });
        // Sends the area as a POST form body. The load is started before the clients below are
        // set, so the first callbacks may reach the previous clients, or the default ones.
        webview.postUrl(URL, EncodingUtils.getBytes("area=" + getArea, "UTF-8"));
        //重写WebViewClient方法
        webview.setWebViewClient(new WebViewClient() {
            // Set by showErrorPage and cleared at each page start; onPageFinished reads it to
            // decide whether to restore the normal layout.
            boolean mIsErrorPage;
            // Inflated on first error and reused for later errors handled by this client.
            View mErrorView;

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面, 放回出错时移除的进度条
                    // Assumes the WebView's parent is a LinearLayout.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                    // showErrorPage removes the progress bar along with other views; adding it
                    // back at index 0 puts it above the WebView again.
                    if (progressBar.getParent() == null) {
                        webParentView.addView(progressBar, 0);
                    }
                }
                //向js中传递sessionid
                if (isSiteUrl(url)) {
                    // Calls a getSessionId function that the loaded page has to define; the id is
                    // placed inside double quotes as a JavaScript string.
                    webview.loadUrl("javascript:getSessionId(\"" + sessionid + "\")");
                }
            }

            // Returning true means the WebView never follows a link by itself. Links on the base
            // site are reloaded in place. Other links go to an outside app: a mailto: link has no
            // host, so isSiteUrl returns false and it is opened with ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

            // This is the older four-argument callback; any error it reports replaces the page
            // area with the error view.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();//显示错误页面
            }

            //显示错误页面
            protected void showErrorPage() {
                LinearLayout webParentView = (LinearLayout) webview.getParent();
                initErrorPage();//初始化自定义页面
                // Assumes the WebView is the parent's last child. With children [progressBar,
                // webview], the loop removes progressBar; an error view added earlier is removed
                // the same way.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);   //删除Webview以外的View
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Because the loop above detached it, the reused error view can be added again
                // without already having a parent.
                webParentView.addView(mErrorView, 0, lp);
                mIsErrorPage = true;
            }

            //初始化自定义错误页面
            protected void initErrorPage() {
                // Inflation happens only once for each WebViewClient.
                if (mErrorView == null) {
                    mErrorView = View.inflate(BiddingInfoActivity.this, R.layout.activity_error, null);
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent; any lower value shows it and updates its
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }


    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(be.getBaseUrl());
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * Requests "banner/" plus the code through HttpOK and accepts only JSON whose "code" is "100";
     * its "data" array is turned into ImagUr items. A failed request, another code or a JSON error
     * leaves the carousel unbuilt.
     */
    public void BANNER(String code) {  //轮播图的数据
        HttpOK.getInstance(this).requestAsyn("banner/" + code, 0,
                new HashMap<String, String>(), new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        try {
                            JSONObject object = new JSONObject(result.toString());
                            if (object.getString("code").equals("100")) {
                                String data = object.getString("data");
                                ArrayList<ImagUr> imagUrs = DataFactory.jsonToArrayList(data, ImagUr.class);
                                // An empty list skips every setup step, so initData's index n-1
                                // and setDot's get(0) are never reached with no images.
                                if (imagUrs.size() > 0) {
                                    initData(imagUrs);
                                    setDot(imagUrs);
                                    setViewPager(imagUrs);
                                    autoPlay();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }

    /**
     * Builds n+2 image pages: page 0 shows the last image, pages 1..n show the images in order,
     * and page n+1 shows the first. For n=3 with images A,B,C the pages are C,A,B,C,A.
     */
    private void initData(final ArrayList<ImagUr> imagUrs) {
        mImageViewList = new ArrayList<>();
        mImageViewList.clear();

        // Created here but filled by setDot, which must run after this method.
        mImageViewDotList = new ArrayList<>();

        for (int i = 0; i < imagUrs.size() + 2; i++) {
            final ImageView image = new ImageView(this);
            if (i == 0) {//取最后一张图片
                Glide.with(this).load(imagUrs.get(imagUrs.size() - 1).getBannerUrl()).
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            } else if (i == imagUrs.size() + 1) {//取第一张图片
                Glide.with(this).load(imagUrs.get(0).getBannerUrl()).
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            } else {
                Glide.with(this).load(imagUrs.get(i - 1).getBannerUrl()).
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            }

            // Captures this page's index for its click listener.
            final int finalI = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Maps the padded page index back to a data index by the same rule used for
                    // loading; for n=3, page 0 gives 2, page 4 gives 0 and page 2 gives 1.
                    int k = 0;
                    if (finalI == 0) {//取最后一张图片
                        k = imagUrs.size() - 1;
                    } else if (finalI == imagUrs.size() + 1) {//取第一张图片
                        k = 0;
                    } else {
                        k = finalI - 1;
                    }
                    // A tap does something only when the item has a non-empty htmlUrl and a type.
                    if (imagUrs.get(k).getHtmlUrl() != null && imagUrs.get(k).getHtmlUrl() != "" && !(imagUrs.get(k).getHtmlUrl().isEmpty())
                            && imagUrs.get(k).getType() != null) {//判断是否有跳转
                        // Type 0 opens htmlUrl in an outside app. Type 1 chooses an in-app screen
                        // from indexOrDetail and typeEumns, and a typeEumns value not in the
                        // switch does nothing.
                        if (imagUrs.get(k).getType() == 0) {//0外链，1内链
                            LogUtil.e("外链" + imagUrs.get(k).getTypeEumns());
                            Uri uri = Uri.parse(imagUrs.get(k).getHtmlUrl());
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            OutsideApps.start(BiddingInfoActivity.this, intent1);
                        } else if (imagUrs.get(k).getType() == 1) {
                            LogUtil.e("内链" + imagUrs.get(k).getTypeEumns());
                            if (imagUrs.get(k).getIndexOrDetail() == 0) {//0主页，1详情
                                LogUtil.e("主页" + imagUrs.get(k).getTypeEumns());
                                // Opens list screens. Cases 1 and 8 reopen this activity without a
                                // global_area extra, so its getArea is empty.
                                switch (imagUrs.get(k).getTypeEumns()) {
                                    case 0:
                                        startActivity(new Intent(BiddingInfoActivity.this, EngAndTeamActivity.class).putExtra("setfra", 0));
                                        break;
                                    case 1:
                                        startActivity(new Intent(BiddingInfoActivity.this, BiddingInfoActivity.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 1));
                                        break;
                                    case 3:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 3));
                                        break;
                                    case 4:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 2));
                                        break;
                                    case 5:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 4));
                                        break;
                                    case 6:
                                        startActivity(new Intent(BiddingInfoActivity.this, EliteCollectionListActivity.class).putExtra("setfra", 1));
                                        break;
                                    case 7:
                                        startActivity(new Intent(BiddingInfoActivity.this, EliteCollectionListActivity.class).putExtra("setfra", 2));
                                        break;
                                    case 8:
                                        startActivity(new Intent(BiddingInfoActivity.this, BiddingInfoActivity.class));
                                        break;
                                    case 9:
                                        startActivity(new Intent(BiddingInfoActivity.this, ReferenceNormListActivity.class));
                                        break;
                                    case 10:
                                        startActivity(new Intent(BiddingInfoActivity.this, BuildingMarketActivity.class));
                                        break;
                                    case 11:
                                        startActivity(new Intent(BiddingInfoActivity.this, EnterpriseListActivity.class));
                                        break;
                                    case 12:
                                        startActivity(new Intent(BiddingInfoActivity.this, NoticeListActivity.class));
                                        break;
                                    case 13:
                                        startActivity(new Intent(BiddingInfoActivity.this, HomeMulActivity.class));
                                        break;
                                }
                            } else if (imagUrs.get(k).getIndexOrDetail() == 1) {//0主页，1详情
                                LogUtil.e("详情" + imagUrs.get(k).getTypeEumns());
                                // Opens detail screens and passes columnId as "id"; equipment and
                                // elite screens also get a "flag" extra.
                                switch (imagUrs.get(k).getTypeEumns()) {
                                    case 0:
                                        startActivity(new Intent(BiddingInfoActivity.this, BiddingInfoDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 1:
                                        startActivity(new Intent(BiddingInfoActivity.this, ProjectRecruitDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 2:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()).putExtra("flag", 1));
                                        break;
                                    case 3:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()).putExtra("flag", 3));
                                        break;
                                    case 4:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()).putExtra("flag", 2));
                                        break;
                                    case 5:
                                        startActivity(new Intent(BiddingInfoActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()).putExtra("flag", 4));
                                        break;
                                    case 6:
                                        startActivity(new Intent(BiddingInfoActivity.this, EliteResumeDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()).putExtra("flag", 1));
                                        break;
                                    case 7:
                                        startActivity(new Intent(BiddingInfoActivity.this, EliteResumeDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()).putExtra("flag", 2));
                                        break;
                                    case 8:
                                        startActivity(new Intent(BiddingInfoActivity.this, BuildTeamDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 9:
                                        startActivity(new Intent(BiddingInfoActivity.this, ReferenceNormDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 10:
                                        startActivity(new Intent(BiddingInfoActivity.this, BuildingMarketDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 11:
                                        startActivity(new Intent(BiddingInfoActivity.this, EnterpriseDisplayActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 12:
                                        startActivity(new Intent(BiddingInfoActivity.this, NoticeDetialActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                    case 13:
                                        startActivity(new Intent(BiddingInfoActivity.this, MulDetailActivity.class).putExtra("id", imagUrs.get(k).getColumnId()));
                                        break;
                                }
                            }
                        }
                    }
                }
            });
            // Views are added in index order, so list position equals pager page.
            mImageViewList.add(image);
        }
    }


    /**
     * Adds one gray dot per real image; all dots share one LayoutParams of 15x15 pixels with a
     * 20-pixel right margin.
     */
    private void setDot(ArrayList<ImagUr> imagUrs) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.rightMargin = 20;
        for (int i = 0; i < imagUrs.size(); i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(params);
            image.setBackgroundResource(R.drawable.dot_gray);
            mLinearLayoutDot.addView(image);
            mImageViewDotList.add(image);
        }
        //默认第一个点是被选中的位置
        mImageViewDotList.get(dotPosition).setBackgroundResource(R.drawable.dot_white);
    }

    /**
     * Starts the pager on page 1 and keeps the visible page on a real image by moving off the
     * padded end copies.
     */
    private void setViewPager(final ArrayList<ImagUr> imagUrs) {
        MyPagerAdapter adapter = new MyPagerAdapter(mImageViewList);
        mViewPager.setVisibility(View.VISIBLE);
        mLinearLayoutDot.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(adapter);
        // Page 1 holds the first real image; page 0 is the copy of the last.
        mViewPager.setCurrentItem(currentPosition);//默认设置到第一张图片
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //判断图片位置,设置当前的图片
                if (position == 0) {
                    currentPosition = imagUrs.size();
                    dotPosition = imagUrs.size() - 1;
                } else if (position == imagUrs.size() + 1) {
                    currentPosition = 1;
                    dotPosition = 0;
                } else {
                    currentPosition = position;
                    dotPosition = position - 1;
                }

                //把上一次的点清灰
                mImageViewDotList.get(prePosition).setBackgroundResource(R.drawable.dot_gray);
                //把当前的点置为白色
                mImageViewDotList.get(dotPosition).setBackgroundResource(R.drawable.dot_white);
                //把当前的点置为上一次的点
                prePosition = dotPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The swap to the real page happens only in the idle state, after
                // scrolling has stopped, and without animation, so the user does not see it.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //设置viewpager取消过渡效果，马上相应用户的行为
                    mViewPager.setCurrentItem(currentPosition, false);
                }
            }
        });
    }


    /**
     * Advances currentPosition every 3 seconds on a background thread. The page change is posted
     * to the handler, because the ViewPager must be touched on the main thread. The loop ends
     * once the activity is destroyed. currentPosition is written here and in onPageSelected
     * without synchronization.
     */
    private void autoPlay() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (!destroyed) {
                    SystemClock.sleep(3000);
                    // Can step onto the end copy. For n=3 on page 3, this sets 4, the handler
                    // shows page 4 (a copy of the first image), and onPageSelected resets
                    // currentPosition to 1; the next tick shows page 2.
                    currentPosition++;
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();

    }


    /**
     * Built as a field initializer while the activity is created on the main thread, so messages
     * are handled on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, sent by the autoplay loop, moves the pager.
            if (msg.what == 1) {
                mViewPager.setCurrentItem(currentPosition, false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The autoplay loop checks this flag after each sleep and stops.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Must run before setwebview, which reads webview and progressBar.
     */
    private void findMyView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pro_back = (ImageView) findViewById(R.id.pro_back);
        webview = (NestedScrollWebView) findViewById(R.id.webview);
        newset_tv = (TextView) findViewById(R.id.newset_tv);
        hottset_tv = (TextView) findViewById(R.id.hottset_tv);
        pro_back.setOnClickListener(new MyClick());
    }


    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the back image uses this listener; it closes the screen.
            switch (v.getId()) {
                case R.id.pro_back:
                    finish();
                    break;
            }

        }
    }


    /**
     * Marks the newest tab as active, greys out the hot tab and reloads the list from URL1 with
     * new clients.
     */
    public void newonClick(View v) {
        newset_tv.setBackgroundResource(R.drawable.border_bluebottom);
        hottset_tv.setBackgroundResource(R.drawable.whitetr);
        setwebview(getArea, URL1);
    }

    /**
     * Mirror of newonClick for the hot list at URL2.
     */
    public void hotonClick(View v) {
        hottset_tv.setBackgroundResource(R.drawable.border_bluebottom);
        newset_tv.setBackgroundResource(R.drawable.whitetr);
        setwebview(getArea, URL2);
    }

    /**
     * Exposed to page JavaScript as android_jump.toActivity because setwebview registers this
     * activity under that name; WebView runs such calls on its bridge thread, not the main thread.
     */
    @JavascriptInterface
    public void toActivity(int id) {//供js调用，跳转到详情
        startActivity(new Intent(BiddingInfoActivity.this, BiddingInfoDetailActivity.class).putExtra("id", id));
    }


}
