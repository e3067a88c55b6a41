/*
 * Builds a screen with three parts, each filled by its own request: a grid of categories, a
 * looping image banner, and a WebView. onCreate reads the stored session id, starts the category
 * request and the banner request, then loads the web page and wires up the views. The category
 * callback adds rows to data_list and refreshes the grid's adapter. A good banner response builds
 * the pages, dots and pager listener in that order, then starts a thread that moves the banner
 * forward through the main-thread handler. Grid items, header buttons and the page's JavaScript
 * bridge all open JoinelitesinksActivity, passing a path as the "pUrl" extra.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.adapter.MyPagerAdapter;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.ImagUr;
import com.evnetec.entity.Liebiao;
import com.evnetec.http.DataFactory;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EliteClubActivity extends BaseAcitivity implements View.OnClickListener {
    private MyGridView gridView;
    private SimpleAdapter sim_adapter;
    /**
     * Rows shown by the grid, each a map with "text" (the type's name) and "id". The type-list
     * callback adds to this list, sim_adapter reads it, and MyListener reads the "id" back on a
     * click.
     */
    List<Map<String, Object>> data_list;
    private SharedPreferencesHelper mSharePreferenceUtil;
    private LinearLayout pro_back, jytjlayout;//返回键
    WebView webview;
    /**
     * Starts empty and is replaced in onCreate with the stored session id, or "" when none is
     * stored.
     */
    private String sessionId = "";

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it, so the two calls stay
        // paired.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private TextView add_iv;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the banner thread's loop sees it and stops after its
        // current sleep.
        destroyed = true;
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite_club);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // A missing session id gives "", so later code never sees null here.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        data_list = new ArrayList<Map<String, Object>>();
        // The callback of this request calls notifyDataSetChanged on sim_adapter, which is only
        // created further down. That callback must therefore not run before onCreate returns.
        COLUMNELITEGETTYPELIST();
        gridView = (MyGridView) findViewById(R.id.gridView);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        jiarujyh = (ImageView) findViewById(R.id.jiarujyh);
        jytjlayout = (LinearLayout) findViewById(R.id.jytjlayout);
        add_iv = (TextView) findViewById(R.id.add_iv);
        add_iv.setOnClickListener(this);
        jytjlayout.setOnClickListener(this);
        jiarujyh.setOnClickListener(this);
        pro_back.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mLinearLayoutDot = (LinearLayout) findViewById(R.id.ll_main_dot);
        // Asks for the banner list under this key. The pager and dots only become visible if that
        // response has at least one image.
        BANNER("APPJYHTOP0001");
        webinit();
        String[] from = {"text"};
        int[] to = {R.id.text};
        // Binds each map's "text" value to the R.id.text view of item_textlayout. The "id" value
        // is not shown and is only read back on a click.
        sim_adapter = new SimpleAdapter(this, data_list, R.layout.item_textlayout, from, to);
        gridView.setAdapter(sim_adapter);
        gridView.setOnItemClickListener(new MyListener());
    }

    private ImageView jiarujyh;//加入精英汇

    @SuppressLint("JavascriptInterface")
    public void webinit() {
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript must be on so the page can run getShareinfo1 when it finishes loading, and so
        // it can call the android_jump bridge.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        //有些网站页面存在 http 、https的资源文件，如需使用HTTPS会出现页面全空白
        //, 需要添加对Webview对于http等内容的管理

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content modes exist only from API 21. An https page loads no http
            // resources.
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes this activity to the page's scripts as window.android_jump. Only methods marked
        // @JavascriptInterface, such as toActivity, can be called from the page.
        webview.addJavascriptInterface(this, "android_jump");
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Any file the page tries to download is handed to another app as an ACTION_VIEW
                // of its URL; nothing is saved by this activity.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(EliteClubActivity.this, intent);
            }
        });
        // Loads the base URL plus pUrl ("/column/elite/index/list") with a POST whose body is
        // "cookieSessionId=" and the session id, encoded as UTF-8. With no stored session the body
        // is just "cookieSessionId=".
        webview.postUrl(BaseEvent.getBaseUrlOr("https://m.portal.example") + pUrl, EncodingUtils.getBytes("cookieSessionId=" + mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, ""), "UTF-8"));
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // This client stays in effect once webinit returns. It keeps links on the portal's host
        // inside the WebView and sends every other link to an outside app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load a portal link itself.
                if (isPortalUrl(url)) {
                    return false;
                }
                // Links to other hosts open through the system; if no app can handle the link, the
                // exception is only logged and nothing opens.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from loading the link itself, whether or not an
                // outside app opened it.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs the page's own getShareinfo1 function once each page, including each later
                // navigation, finishes loading.
                webview.loadUrl("javascript:getShareinfo1()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private static boolean isPortalUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Uri portal = Uri.parse(BaseEvent.getBaseUrlOr("https://m.portal.example"));
        // A relative link has a null scheme, so equalsIgnoreCase gets null and returns false.
        return portal.getScheme().equalsIgnoreCase(uri.getScheme())
                && portal.getHost().equalsIgnoreCase(uri.getHost());
    }

    private LinearLayout mLinearLayoutDot;
    private ViewPager mViewPager;
    private List<ImageView> mImageViewList;
    private List<ImageView> mImageViewDotList;

    /**
     * Pager index of the page to show, not the image index. It starts at 1, the first real image,
     * because index 0 holds a copy of the last image.
     */
    private int currentPosition = 1;
    /**
     * Index of the white dot, always the real image index, which is the pager index minus one.
     */
    private int dotPosition = 0;
    /**
     * The dot that was last made white, so onPageSelected can turn it gray again.
     */
    private int prePosition = 0;
    /**
     * Created on the activity's thread, so setCurrentItem runs on the UI thread even when the
     * timer thread sends the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes only from autoPlay. It jumps straight to currentPosition with no
            // animation.
            if (msg.what == 1) {
                mViewPager.setCurrentItem(currentPosition, false);
            }
        }
    };

    /** Set in onDestroy; the banner thread of autoPlay ends when it sees it. */
    private volatile boolean destroyed;

    /**
     * Every 3000 ms this advances currentPosition by one and asks the handler to show it. It
     * starts once per successful banner response and runs until the activity is destroyed.
     */
    private void autoPlay() {
        // A new thread is started on each call, and each one loops until destroyed is set.
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (!destroyed) {
                    SystemClock.sleep(3000);
                    // Moves forward one pager index. The wrap back from the trailing copy to index
                    // 1 is done in onPageSelected, not here.
                    currentPosition++;
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * 将图片设置到ImageView中用到Glide。
     * 传入参数：ArrayList<ImagUr>
     * 根据每张图片对应几个属性进行业务逻辑区分
     * type indexOrDetail typeEumns 三个字段
     * type 为1时为内链，为0时为外链
     * indexOrDetail 为1时是详情为0时是主页
     * typeEumns 对应枚举类中的值
     */

    private void initData(final ArrayList<ImagUr> imagUrs) {

        // For n images the pager holds n + 2 pages: page 0 copies the last image, pages 1..n are
        // the images in order, and page n + 1 copies the first. For n = 3, pages 0..4 show images
        // 2, 0, 1, 2, 0. This also creates mImageViewDotList, so setDot must run after this
        // method.
        mImageViewList = new ArrayList<>();
        mImageViewList.clear();
        // 设置添加的小圆点
        mImageViewDotList = new ArrayList<>();
        // 首尾各多加一张，用于循环轮播
        for (int i = 0; i < imagUrs.size() + 2; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                // Leading copy: shows the last image, so scrolling back from the first image has a
                // page to land on.
                Glide.with(this).load(imagUrs.get(imagUrs.size() - 1).getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else if (i == imagUrs.size() + 1) {
                // Trailing copy: shows the first image, so moving forward from the last image has
                // a page to land on.
                Glide.with(this).load(imagUrs.get(0).getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Glide.with(this).load(imagUrs.get(i - 1).getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            // Copied into a final local so the click listener keeps this page's own index.
            final int bannerIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int realIndex;
                    // Maps the pager index back to the real image with the same rule as the
                    // loading above. For n = 3, page 0 gives image 2, page 4 gives image 0, and
                    // page 2 gives image 1.
                    if (bannerIndex == 0) {
                        realIndex = imagUrs.size() - 1;
                    } else if (bannerIndex == imagUrs.size() + 1) {
                        realIndex = 0;
                    } else {
                        realIndex = bannerIndex - 1;
                    }

                    // A banner with no link target does nothing when tapped.
                    if (imagUrs.get(realIndex).getHtmlUrl() == null || imagUrs.get(realIndex).getHtmlUrl() == "" || imagUrs.get(realIndex).getHtmlUrl().isEmpty()) {
                        return;
                    }
                    // A null type also makes the tap do nothing, before the type is compared with
                    // a number.
                    if (imagUrs.get(realIndex).getType() == null) {
                        return;
                    }

                    // Type 0: the link is opened by another app as a plain ACTION_VIEW of htmlUrl.
                    if (imagUrs.get(realIndex).getType() == 0) {
                        //跳转url
                        LogUtil.e("外链" + imagUrs.get(realIndex).getTypeEumns());
                        Uri uri = Uri.parse(imagUrs.get(realIndex).getHtmlUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        OutsideApps.start(EliteClubActivity.this, intent);
                    } else if (imagUrs.get(realIndex).getType() == 1) {
                        LogUtil.e("内链" + imagUrs.get(realIndex).getTypeEumns());
                        // Type 1 is handled inside the app. indexOrDetail 0 opens a list screen
                        // chosen by typeEumns. Any indexOrDetail other than 0 or 1 does nothing.
                        if (imagUrs.get(realIndex).getIndexOrDetail() == 0) {
                            LogUtil.e("主页" + imagUrs.get(realIndex).getTypeEumns());
                            // Values 0 to 13 each open one screen, some with a "setfra" extra. Any
                            // other value falls through every case and the tap does nothing.
                            switch (imagUrs.get(realIndex).getTypeEumns()) {
                                case 0://工程队伍榜(主页)
                                    startActivity(new Intent(EliteClubActivity.this, EngAndTeamActivity.class).putExtra("setfra", 0));
                                    break;
                                case 1://招投标信息（主页）
                                    startActivity(new Intent(EliteClubActivity.this, BiddingInfoActivity.class));
                                    break;
                                case 2://小型设备（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 1));
                                    break;
                                case 3://大中型设备（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 3));
                                    break;
                                case 4://货运设备（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 2));
                                    break;
                                case 5://专业分包（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 4));
                                    break;
                                case 6://工程招聘（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EliteCollectionListActivity.class).putExtra("setfra", 1));
                                    break;
                                case 7://工程求职（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EliteCollectionListActivity.class).putExtra("setfra", 2));
                                    break;
                                case 8://施工队信息（主页）
                                    startActivity(new Intent(EliteClubActivity.this, BiddingInfoActivity.class));
                                    break;
                                case 9://标准规范(主页)
                                    startActivity(new Intent(EliteClubActivity.this, ReferenceNormListActivity.class));
                                    break;
                                case 10://建材市场（主页）
                                    startActivity(new Intent(EliteClubActivity.this, BuildingMarketActivity.class));
                                    break;
                                case 11://企业展示（主页）
                                    startActivity(new Intent(EliteClubActivity.this, EnterpriseListActivity.class));
                                    break;
                                case 12://公告信息（主页）
                                    startActivity(new Intent(EliteClubActivity.this, NoticeListActivity.class));
                                    break;
                                case 13://常用软件（主页）
                                    startActivity(new Intent(EliteClubActivity.this, HomeMulActivity.class));
                                    break;
                            }
                        } else if (imagUrs.get(realIndex).getIndexOrDetail() == 1) {
                            // Detail pages get the banner's columnId as the "id" extra. The
                            // equipment and resume screens also get a "flag" extra that picks the
                            // kind of item.
                            LogUtil.e("详情" + imagUrs.get(realIndex).getTypeEumns());
                            switch (imagUrs.get(realIndex).getTypeEumns()) {
                                case 0://招投标
                                    startActivity(new Intent(EliteClubActivity.this, BiddingInfoDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 1://招聘
                                    startActivity(new Intent(EliteClubActivity.this, ProjectRecruitDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 2://小型设备
                                    startActivity(new Intent(EliteClubActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()).putExtra("flag", 1));
                                    break;
                                case 3://大中型设备
                                    startActivity(new Intent(EliteClubActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()).putExtra("flag", 3));
                                    break;
                                case 4://货运设备
                                    startActivity(new Intent(EliteClubActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()).putExtra("flag", 2));
                                    break;
                                case 5://专业分包
                                    startActivity(new Intent(EliteClubActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()).putExtra("flag", 4));
                                    break;
                                case 6://求职
                                    startActivity(new Intent(EliteClubActivity.this, EliteResumeDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()).putExtra("flag", 1));
                                    break;
                                case 7://简历
                                    startActivity(new Intent(EliteClubActivity.this, EliteResumeDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()).putExtra("flag", 2));
                                    break;
                                case 8://施工队
                                    startActivity(new Intent(EliteClubActivity.this, BuildTeamDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 9://标准规范
                                    startActivity(new Intent(EliteClubActivity.this, ReferenceNormDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 10://建材市场
                                    startActivity(new Intent(EliteClubActivity.this, BuildingMarketDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 11://企业展示
                                    startActivity(new Intent(EliteClubActivity.this, EnterpriseDisplayActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 12://公告信息
                                    startActivity(new Intent(EliteClubActivity.this, NoticeDetialActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                                case 13://常用软件
                                    startActivity(new Intent(EliteClubActivity.this, MulDetailActivity.class).putExtra("id", imagUrs.get(realIndex).getColumnId()));
                                    break;
                            }
                        }
                    }
                }
            });
            // Each page is added at its own index, so the list index matches the pager index used
            // in onPageSelected.
            mImageViewList.add(imageView);
        }
    }

    /**
     * Adds one dot per real image, with no dots for the two copies, and makes the dot at
     * dotPosition white. It relies on mImageViewDotList already existing from initData.
     */
    private void setDot(ArrayList<ImagUr> imagUrs) {
        /**
         * 小圆点：每张轮播图生成一个
         */
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(15, 15);
        // Each dot is 15 by 15 pixels with a 20-pixel gap on its right. Sizes are raw pixels, not
        // dp.
        dotParams.rightMargin = 20;
        for (int i = 0; i < imagUrs.size(); i++) {
            ImageView imageViewDot = new ImageView(this);
            imageViewDot.setLayoutParams(dotParams);
            imageViewDot.setBackgroundResource(R.drawable.dot_gray);
            mLinearLayoutDot.addView(imageViewDot);
            mImageViewDotList.add(imageViewDot);
        }
        // dotPosition is 0 on the first call, so the first dot starts white, which matches pager
        // index 1.
        mImageViewDotList.get(dotPosition).setBackgroundResource(R.drawable.dot_white);
    }

    private void setViewPager(final ArrayList<ImagUr> imagUrs) {
        // Pages come from mImageViewList, so initData must run before this method.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(mImageViewList);
        mViewPager.setVisibility(View.VISIBLE);
        mLinearLayoutDot.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(myPagerAdapter);
        // Opens on pager index 1, the first real image, rather than on the leading copy at 0.
        mViewPager.setCurrentItem(currentPosition);
        /**
         * 设置ViewPager的滚动监听, dot点的变化
         */
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // On a copy page, currentPosition is set to its real twin, and the jump happens
                // once scrolling goes idle. For n = 3: landing on 0 sets currentPosition 3 and dot
                // 2, landing on 4 sets currentPosition 1 and dot 0, and landing on 2 sets
                // currentPosition 2 and dot 1.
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
                // Grays the previous dot before making the new one white, so exactly one dot is
                // white at a time.
                mImageViewDotList.get(prePosition).setBackgroundResource(R.drawable.dot_gray);
                mImageViewDotList.get(dotPosition).setBackgroundResource(R.drawable.dot_white);
                prePosition = dotPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Waiting for the idle state lets the slide onto a copy page finish before the
                // pager jumps to the real page without animation.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mViewPager.setCurrentItem(currentPosition, false);
                }
            }
        });

    }

    /**
     * 获取BANNER列表
     * 1.先获取json值，且是数据子项
     * 2.将json值转成ArrayList<ImagUr>
     * 3.进行  imagUrs size 判断,长度为0则不走下面流程
     *
     * @param types
     */
    public void BANNER(String types) {
        final Map<String, String> map = new HashMap<String, String>();
        // The banner key is appended to the "banner/" path, and no parameters are sent. A failed
        // request is ignored, so the banner simply stays unset.
        HttpOK.getInstance(this).requestAsyn("banner/" + types, 0, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject mainObject = new JSONObject(result.toString());
                    String code = mainObject.getString("code");
                    // Only a "code" of "100" counts as success. getString also turns a numeric
                    // code into text, so 100 sent as a number still matches.
                    if (code.equals("100")) {
                        String data = mainObject.getString("data");
                        ArrayList<ImagUr> imagUrs = DataFactory.jsonToArrayList(data, ImagUr.class);
                        // An empty list skips everything below. No pages, no dots and no timer are
                        // created, and the pager is never made visible by this code.
                        if (imagUrs.size() > 0) {
                            // The order matters: initData builds the pages and the dot list,
                            // setDot fills the dots, setViewPager needs the pages, and autoPlay
                            // needs the pager to be set up.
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

    @Override
    public void onClick(View v) {
        // All four clickable views share this handler and are told apart by view id.
        switch (v.getId()) {
            case R.id.pro_back://返回键
                finish();
                break;
            case R.id.add_iv://等级规划
                // The "pUrl" extra is a path of the page to open. "textuser" and "youbian" are
                // display strings, and "bote" is a code string; each caller sets a different mix
                // of them.
                Intent intentadr = new Intent(this, JoinelitesinksActivity.class);
                intentadr.putExtra("pUrl", "/column/elite/score/rule/detail");
                intentadr.putExtra("textuser", "等级规划");
                intentadr.putExtra("youbian", "我的积分");
                intentadr.putExtra("bote", "2");
                startActivity(intentadr);
                break;
            case R.id.jytjlayout://精英榜
                Intent intent = new Intent(this, JoinelitesinksActivity.class);
                intent.putExtra("pUrl", "/column/elite/list");
                intent.putExtra("textuser", "精英榜");
                startActivity(intent);
                break;
            case R.id.jiarujyh://加入精英汇
                // Opens the join page only when JsudgementInit.JsudgementLogin returns true;
                // otherwise this click does nothing more here.
                if (JsudgementInit.JsudgementLogin(this)) {
                    Intent intentadd = new Intent(this, JoinelitesinksActivity.class);
                    intentadd.putExtra("pUrl", "/column/elite/publish/detail");
                    intentadd.putExtra("textuser", "加入精英汇");
                    intentadd.putExtra("youbian", "预览");
                    intentadd.putExtra("bote", "1");
                    startActivity(intentadd);
                }
                break;
        }
    }

    /**
     * 精英会展示
     */
    String pUrl = "/column/elite/index/list";

    /**
     * 获取精英会类型数组
     */
    public void COLUMNELITEGETTYPELIST() {
        final Map<String, String> map = new HashMap<String, String>();
        // Asks for the list of categories with no parameters. Unlike BANNER, this does not check a
        // "code" field; it reads the "data" array directly.
        HttpOK.getInstance(this).requestAsyn("column/elite/get/type/list", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // A response without a "data" array throws JSONException, which is logged, and
                    // the grid stays as it was.
                    JSONArray JsonArrayid = json.getJSONArray("data");
                    List<Liebiao> liebiaoList = DataFactory.jsonToArrayList(JsonArrayid.toString(), Liebiao.class);
                    // Rows are appended to data_list and never cleared, so each successful
                    // response adds its categories to any already there.
                    for (int i = 0; i < liebiaoList.size(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("text", liebiaoList.get(i).getName());
                        map.put("id", liebiaoList.get(i).getId());
                        data_list.add(map);
                    }
                    // Needed because the rows were added to the list behind the adapter's back;
                    // without it the grid would not show them.
                    sim_adapter.notifyDataSetChanged();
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
     * 跳转activity
     */
    @JavascriptInterface
    public void toActivity(int id) {
        // Called from page script as android_jump.toActivity(id). It opens the detail path for
        // that id, for example id 7 gives "/column/elite/detail/7".
        Intent intent = new Intent(this, JoinelitesinksActivity.class);
        intent.putExtra("pUrl", "/column/elite/detail/" + id);
        intent.putExtra("textuser", "精英展示");
        startActivity(intent);
    }

    /**
     * Opens the ranking list filtered to the tapped category.
     */
    class MyListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // SimpleAdapter's getItem returns the same map from data_list, so its "id" is the one
            // stored by the type-list callback.
            Map<String, Object> mMap = (Map<String, Object>) sim_adapter.getItem(position);
            Intent intent = new Intent(EliteClubActivity.this, JoinelitesinksActivity.class);
            intent.putExtra("pUrl", "/column/elite/list");
            intent.putExtra("textuser", "精英榜");
            intent.putExtra("bote", "0");
            // The id is sent as a string extra named "typeId", together with "bote" set to "0".
            intent.putExtra("typeId", mMap.get("id").toString() + "");
            startActivity(intent);
        }
    }
}
