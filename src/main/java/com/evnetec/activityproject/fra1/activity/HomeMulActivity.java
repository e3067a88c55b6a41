/*
 * Builds a home screen with three parts: an auto-rotating banner carousel loaded from the server,
 * a two-page grid menu, and a WebView that POSTs the session id to a list endpoint. onCreate binds
 * the views, builds the menu pager, configures the WebView and posts the first request, fills the
 * menu entries, and then requests the banner list. A successful banner response builds the
 * carousel pages, the dots and the pager, then starts a background thread that advances the
 * carousel every 3 seconds through the main-thread handler. currentPosition is shared by that
 * thread, the handler and the carousel's page listener, and the destroyed flag ends the thread.
 * onResume re-reads the session id and posts the list request again.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeMulActivity extends BaseAcitivity implements View.OnClickListener {
    private RelativeLayout toplayout;
    private LinearLayout slidelayout;
    private ImageView pro_back;
    private TextView newset_tv;
    private ProgressBar progressBar;
    private SharedPreferencesHelper mSharePreferenceUtil;	 //共享偏好
    private List<View> pagerView;
    private GridView gv_one;
    private GridView gv_two;
    private ImageView iv_one;
    private ImageView iv_two;
    private MygridviewAdapter mgAdapter1, mgAdapter2;
    private WrapContentHeightViewPager vp_menu;
    private MyViewPagerAdapter pagerAdapter;
    private NestedScrollWebView webview;
    private BaseEvent be = new BaseEvent();
    /**
     * List endpoint posted by the WebView; its scheme, host and port also serve as the reference
     * origin in isSameOrigin.
     */
    private String URL = be.getBaseUrl() + "/column/general/list";
    /**
     * Fixed prefix of the POST body; "&cookieSessionId=" plus the current session id is appended
     * each time the page is posted.
     */
    private String postDate = "type=" + "2";
    /**
     * Refreshed from shared preferences in onCreate and onResume; sent in the POST body and pushed
     * into same-origin pages through getSessionId().
     */
    private String sessionId = "";
    /**
     * Carousel pages, one per banner plus two padding copies; built in initData and handed to the
     * pager adapter in setViewPager.
     */
    private List<ImageView> mImageViewList;
    /**
     * One dot per real banner; created in initData and filled in setDot, so setDot must run after
     * initData.
     */
    private List<ImageView> mImageViewDotList;
    private List<TwoLevelMenu> strs = new ArrayList<TwoLevelMenu>();
    private List<TwoLevelMenu> strs2 = new ArrayList<TwoLevelMenu>();
    /**
     * Starts at 1 because carousel page 0 is a padding copy of the last banner, so page 1 is the
     * first real one.
     */
    private int currentPosition = 1;//当前选中图片
    private int dotPosition = 0;//当前选中点
    private int prePosition = 0;//旧点
    /**
     * Written on the main thread in onDestroy and read by the autoplay thread; volatile makes that
     * write visible to the loop.
     */
    private volatile boolean destroyed;//界面销毁后轮播线程结束
    private ViewPager mViewPager;
    private LinearLayout mLinearLayoutDot;

    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity. The
     * autoplay thread cannot touch the ViewPager itself, so it sends message 1 here and the jump
     * happens on that thread without animation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mViewPager.setCurrentItem(currentPosition, false);
            }
        }
    };
    /**
     * Taken from the "global_area" extra in onCreate (null when the extra is absent) and forwarded
     * to menu entry 5 and to the column-view screen.
     */
    private String getArea = "";

    /**
     * Each cycle sleeps 3 s, bumps currentPosition and asks the handler to show that page;
     * wrapping past the last padding page is handled by the carousel's onPageSelected, which
     * resets currentPosition.
     */
    private void autoPlay() {
        new Thread() {
            public void run() {
                super.run();
                // The loop stops at the first check after onDestroy sets the flag.
                while (!destroyed) {
                    SystemClock.sleep(3000);
                    currentPosition++;
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    public void onPause() {
        super.onPause();
        // Reports the pause to the analytics library, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-read here so a login or logout done elsewhere is reflected when the screen comes
        // back.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Also runs right after onCreate, so on first start this post follows the one made in
        // setwebview. The body becomes "type=2&cookieSessionId=<id>" as UTF-8 bytes.
        webview.postUrl(URL, EncodingUtils.getBytes(postDate + "&cookieSessionId=" + sessionId, "UTF-8"));
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the autoplay loop sees it as early as possible.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        super.setContentView(R.layout.activity_home_mul);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        getArea = getIntent().getStringExtra("global_area");
        // Order matters: the carousel pager and dot container are bound before BANNER, whose
        // callback uses them; InitView binds progressBar before setwebview's clients use it;
        // setwebview assigns webview, which onResume needs.
        findMyViewInit();
        mViewPager = findViewById(R.id.vp_main);
        mLinearLayoutDot = findViewById(R.id.ll_main_dot);
        InitView();
        setwebview(sessionId);
        InitDate();
        // The code is appended to "banner/" as the request path.
        BANNER("APPZHINDEX0001");
    }

    /**
     * Fills the two grid pages with eight entries each; every entry opens HoMulListActivity with
     * MulFlag 1 to 16, and only entry 5 also carries global_area. InitView has already passed
     * these two lists to the grid adapters.
     */
    private void InitDate() {
        //第一个viewpager的数据源
        strs.add(new TwoLevelMenu("大件事", R.drawable.db_1, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 1)));
        strs.add(new TwoLevelMenu("工程生活区", R.drawable.db_2, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 2)));
        strs.add(new TwoLevelMenu("乐趣同享", R.drawable.db_3, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 3)));
        strs.add(new TwoLevelMenu("吃香喝辣", R.drawable.db_4, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 4)));
        strs.add(new TwoLevelMenu("政策法规", R.drawable.db_5, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 5).putExtra("global_area", getArea)));
        strs.add(new TwoLevelMenu("同行故事", R.drawable.db_6, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 6)));
        strs.add(new TwoLevelMenu("娱乐八卦", R.drawable.db_7, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 7)));
        strs.add(new TwoLevelMenu("你问我答", R.drawable.db_8, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 8)));
        //第二个viewpager的数据源
        strs2.add(new TwoLevelMenu("工程图展", R.drawable.db_9, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 9)));
        strs2.add(new TwoLevelMenu("感动时刻", R.drawable.db_10, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 10)));
        strs2.add(new TwoLevelMenu("酒类知识", R.drawable.db_11, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 11)));
        strs2.add(new TwoLevelMenu("困难求助", R.drawable.db_12, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 12)));
        strs2.add(new TwoLevelMenu("工作图照", R.drawable.db_13, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 13)));
        strs2.add(new TwoLevelMenu("薪资对比", R.drawable.db_14, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 14)));
        strs2.add(new TwoLevelMenu("历史故事", R.drawable.db_15, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 15)));
        strs2.add(new TwoLevelMenu("汇友综合", R.drawable.db_16, new Intent(this, HoMulListActivity.class).putExtra("MulFlag", 16)));
    }

    /**
     * Inflates one GridView page per menu list, wraps both in a pager, and keeps the two indicator
     * images in step with the shown page through their selected state.
     */
    private void InitView() {
        // progress
        progressBar = findViewById(R.id.progressBar);
        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        //第一个viewpager的填充
        mgAdapter1 = new MygridviewAdapter(this, strs);
        pagerView = new ArrayList<View>();
        View view1 = getLayoutInflater().inflate(R.layout.viewpager_one, null);
        gv_one = view1.findViewById(R.id.gv_one);
        gv_one.setAdapter(mgAdapter1);
        pagerView.add(view1);
        //第二个viewpager的填充
        mgAdapter2 = new MygridviewAdapter(this, strs2);
        View view2 = getLayoutInflater().inflate(R.layout.viewpager_two, null);
        gv_two = view2.findViewById(R.id.gv_two);
        gv_two.setAdapter(mgAdapter2);
        pagerView.add(view2);

        vp_menu = findViewById(R.id.vp_menu);
        pagerAdapter = new MyViewPagerAdapter(this, pagerView);
        vp_menu.setAdapter(pagerAdapter);
        // Page 0 is shown first, so its indicator starts selected.
        iv_one.setSelected(true);
        vp_menu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // With exactly two pages, any index other than 0 means the second page.
                if (arg0 == 0) {
                    iv_one.setSelected(true);
                    iv_two.setSelected(false);
                } else {
                    iv_one.setSelected(false);
                    iv_two.setSelected(true);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(final ArrayList<ImagUr> imagUrs) {
        // Builds n+2 carousel pages for n banners so swiping past either end lands on a copy that
        // can be swapped silently for the real page. Each page loads its image with Glide and disk
        // caching. Callers must pass a non-empty list, since index size()-1 is read.
        mImageViewList = new ArrayList<>();
        //清空容器
        mImageViewList.clear();
        mImageViewDotList = new ArrayList<>();
        // Example with n=3 banners A,B,C: i=0 shows C, i=1..3 show A,B,C, and i=4 shows A, giving
        // pages [C,A,B,C,A].
        for (int i = 0; i < imagUrs.size() + 2; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                //显示最后一张
                Glide.with(this).load(imagUrs.get(imagUrs.size() - 1).getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else if (i == imagUrs.size() + 1) {
                //显示第一张
                Glide.with(this).load(imagUrs.get(0).getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Glide.with(this).load(imagUrs.get((i - 1)).getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            // The listener runs later, so the loop index is captured in a final copy.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the page index back to a banner index the same way the images were
                    // assigned: page 0 to the last banner, page n+1 to the first, and page i to
                    // banner i-1.
                    int index = 0;
                    if (finalI == 0) {
                        index = imagUrs.size() - 1;
                    } else if (finalI == imagUrs.size() + 1) {
                        index = 0;
                    } else {
                        index = finalI - 1;
                    }
                    //图片点击事件处理
                    if (imagUrs.get(index).getHtmlUrl() != null && imagUrs.get(index).getHtmlUrl() != "" && !imagUrs.get(index).getHtmlUrl().isEmpty() && imagUrs.get(index).getType() != null) {
                        if (imagUrs.get(index).getType() == 0) {
                            LogUtil.e("外链" + imagUrs.get(index).getTypeEumns());
                            Uri uri = Uri.parse(imagUrs.get(index).getHtmlUrl());
                            OutsideApps.start(HomeMulActivity.this, new Intent(Intent.ACTION_VIEW, uri));
                        } else if (imagUrs.get(index).getType() == 1) {
                            LogUtil.e("内链" + imagUrs.get(index).getTypeEumns());
                            // getIndexOrDetail chooses between a list screen (0) and a detail
                            // screen (1); getTypeEumns then picks the screen.
                            if (imagUrs.get(index).getIndexOrDetail() == 0) { //0—》首页；1》详情》
                                LogUtil.e("主页" + imagUrs.get(index).getTypeEumns());
                                // Values outside 0 to 13 match no case and nothing opens. Case 13
                                // starts a new instance of this same screen.
                                switch (imagUrs.get(index).getTypeEumns()) {
                                    case 0:
                                        startActivity(new Intent(HomeMulActivity.this, EngAndTeamActivity.class).putExtra("setfra", 0));
                                        break;
                                    case 1:
                                        startActivity(new Intent(HomeMulActivity.this, BiddingInfoActivity.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(HomeMulActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 1));
                                        break;
                                    case 3:
                                        startActivity(new Intent(HomeMulActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 3));
                                        break;
                                    case 4:
                                        startActivity(new Intent(HomeMulActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 2));
                                        break;
                                    case 5:
                                        startActivity(new Intent(HomeMulActivity.this, EquipmentRentalActivity.class).putExtra("setfra", 4));
                                        break;
                                    case 6:
                                        startActivity(new Intent(HomeMulActivity.this, EliteCollectionListActivity.class).putExtra("setfra", 1));
                                        break;
                                    case 7:
                                        startActivity(new Intent(HomeMulActivity.this, EliteCollectionListActivity.class).putExtra("setfra", 2));
                                        break;
                                    case 8:
                                        startActivity(new Intent(HomeMulActivity.this, BiddingInfoActivity.class));
                                        break;
                                    case 9:
                                        startActivity(new Intent(HomeMulActivity.this, ReferenceNormListActivity.class));
                                        break;
                                    case 10:
                                        startActivity(new Intent(HomeMulActivity.this, BuildingMarketActivity.class));
                                        break;
                                    case 11:
                                        startActivity(new Intent(HomeMulActivity.this, EnterpriseListActivity.class));
                                        break;
                                    case 12:
                                        startActivity(new Intent(HomeMulActivity.this, NoticeListActivity.class));
                                        break;
                                    case 13:
                                        startActivity(new Intent(HomeMulActivity.this, HomeMulActivity.class));

                                        break;
                                }
                            } else if (imagUrs.get(index).getIndexOrDetail() == 1) {
                                LogUtil.e("详情" + imagUrs.get(index).getTypeEumns());
                                // Every detail screen gets the banner's columnId as "id". Cases 2
                                // to 5 share one screen and differ only in "flag" (1, 3, 2, 4),
                                // and cases 6 and 7 share another with flag 1 and 2.
                                switch (imagUrs.get(index).getTypeEumns()) {
                                    //TypeEumns
                                    case 0:
                                        startActivity(new Intent(HomeMulActivity.this, BiddingInfoDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //询价招标
                                        break;
                                    case 1:
                                        startActivity(new Intent(HomeMulActivity.this, ProjectRecruitDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //工程招聘
                                        break;
                                    case 2:
                                        startActivity(new Intent(HomeMulActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()).putExtra("flag", 1));  //设备租赁
                                        break;
                                    case 3:
                                        startActivity(new Intent(HomeMulActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()).putExtra("flag", 3));  //设备购销
                                        break;
                                    case 4:
                                        startActivity(new Intent(HomeMulActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()).putExtra("flag", 2));  //材料采购
                                        break;
                                    case 5:
                                        startActivity(new Intent(HomeMulActivity.this, EquipRentalDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()).putExtra("flag", 4));  //工程分包
                                        break;
                                    case 6:
                                        startActivity(new Intent(HomeMulActivity.this, EliteResumeDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()).putExtra("flag", 1));  //职业经理人
                                        break;
                                    case 7:
                                        startActivity(new Intent(HomeMulActivity.this, EliteResumeDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()).putExtra("flag", 2));  //招聘简历
                                        break;
                                    case 8:
                                        startActivity(new Intent(HomeMulActivity.this, BuildTeamDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //建筑队伍
                                        break;
                                    case 9:
                                        startActivity(new Intent(HomeMulActivity.this, ReferenceNormDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //参考规范
                                        break;
                                    case 10:
                                        startActivity(new Intent(HomeMulActivity.this, BuildingMarketDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //建材市场
                                        break;
                                    case 11:
                                        startActivity(new Intent(HomeMulActivity.this, EnterpriseDisplayActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //企业展会
                                        break;
                                    case 12:
                                        startActivity(new Intent(HomeMulActivity.this, NoticeDetialActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //消息
                                        break;
                                    case 13:
                                        startActivity(new Intent(HomeMulActivity.this, MulDetailActivity.class).putExtra("id", imagUrs.get(index).getColumnId()));  //综合

                                        break;
                                }
                            }
                        }
                    }

                }
            });
            // List order is the pager position, so index i here is carousel page i.
            mImageViewList.add(imageView);
        }
    }

    /**
     * 设置小圆点
     */
    private void setDot(ArrayList<ImagUr> imagUrs) {
        // LinearLayout.LayoutParams sizes are in pixels, so each dot is 15x15 px with a 20 px gap;
        // one params object is shared by all the dots.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.rightMargin = 20;

        //创建小圆点
        for (int i = 0; i < imagUrs.size(); i++) {
            ImageView imageViewDot = new ImageView(this);
            imageViewDot.setLayoutParams(params);
            imageViewDot.setBackgroundResource(R.drawable.dot_gray);
            mLinearLayoutDot.addView(imageViewDot);

            // The list and the container both get the dots in banner order, so dot k matches
            // banner k.
            mImageViewDotList.add(imageViewDot);
        }

        //给默认第一个点置为选中
        mImageViewDotList.get(dotPosition).setBackgroundResource(R.drawable.dot_white);
    }

    /**
     * 设置ViewPager
     */
    private void setViewPager(final ArrayList<ImagUr> imagUrs) {
        // Makes the carousel visible only once there is banner data, and opens on currentPosition,
        // which is page 1 (the first real banner) on the first call.
        MyPagerAdapter adapter = new MyPagerAdapter(mImageViewList);
        //设置可见
        mViewPager.setVisibility(View.VISIBLE);
        mLinearLayoutDot.setVisibility(View.VISIBLE);

        //设置适配器
        mViewPager.setAdapter(adapter);
        //默认设置到第一张图片
        mViewPager.setCurrentItem(currentPosition);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the page to a real position and a dot. With n=3: page 0 (copy of C)
                // gives currentPosition 3 and dot 2; page 4 (copy of A) gives currentPosition 1
                // and dot 0; page 2 gives currentPosition 2 and dot 1. When autoplay reaches page
                // 4, currentPosition drops back to 1, so the next tick goes to page 2.
                if (position == 0) {
                    currentPosition = imagUrs.size();
                    dotPosition = imagUrs.size() - 1;
                } else if (position == imagUrs.size() + 1) {
                    currentPosition = 1;
                    dotPosition = 0;
                } else {
                    //保持当前currentItem
                    currentPosition = position;
                    dotPosition = position - 1;
                }

                //把之前的设置为默认
                mImageViewDotList.get(prePosition).setBackgroundResource(R.drawable.dot_gray);
                //把当前的设置为选中状态
                mImageViewDotList.get(dotPosition).setBackgroundResource(R.drawable.dot_white);
                //重置赋值
                prePosition = dotPosition;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles on a padding page, jumps without animation to the real page
                // with the same image. For example, swiping back from page 1 to page 0 ends on
                // page n.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mViewPager.setCurrentItem(currentPosition, false);
                }
            }
        });
    }

    /*获取banner列表
     */
    public void BANNER(String code) {
        // Requests the banner list asynchronously with an empty parameter map. Only a JSON reply
        // whose "code" is "100" and whose "data" array is non-empty builds the carousel and starts
        // autoplay. Otherwise the carousel is never made visible here; parse errors are printed
        // and request failures are ignored.
        Map<String, String> requestMap = new HashMap<>();
        HttpOK mHttpUtil = HttpOK.getInstance(this);
        mHttpUtil.requestAsyn("banner/" + code, 0, requestMap, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    if (object.getString("code").equals("100")) {
                        String data = object.getString("data");
                        ArrayList<ImagUr> imagUrs = DataFactory.jsonToArrayList(data, ImagUr.class);
                        // Also guards initData, which reads the last element of the list.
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
     * 初始化标题栏控件
     */
    private void findMyViewInit() {
        // Binds the title bar; its back image and column-view text both go to onClick.
        toplayout = (RelativeLayout) findViewById(R.id.toplayout);
        slidelayout = (LinearLayout) findViewById(R.id.slidelayout);
        pro_back = (ImageView) findViewById(R.id.pro_back);
        newset_tv = (TextView) findViewById(R.id.newset_tv);
        pro_back.setOnClickListener(this);
        newset_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen; the column-view text opens HomeMulActivity1 with the same
        // global_area.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.newset_tv://分栏浏览
                startActivity(intent.setClass(this, HomeMulActivity1.class).putExtra("global_area", getArea));
                break;
        }
    }

    /**
     * Configures the WebView and posts the first list request. Its clients handle origin checks,
     * session-id injection, the error page and the progress bar.
     */
    @SuppressLint("NewApi")
    private void setwebview(String sessionId) {
        webview = findViewById(R.id.webview);
        // JavaScript is needed for the getSessionId() call after each same-origin load and for the
        // android_jump bridge.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false); //解决图片不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP resources inside an HTTPS page are refused.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Pages can call this activity's toActivity as android_jump.toActivity(id); on API 17 and
        // later, only @JavascriptInterface methods are reachable this way.
        webview.addJavascriptInterface(this, "android_jump");
        // Caching is off and the old cache files are removed before the first post, so the list is
        // always fetched fresh.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        clearWebViewCache();
        webview.postUrl(URL, EncodingUtils.getBytes(postDate + "&cookieSessionId=" + sessionId, "UTF-8"));
        webview.setWebViewClient(new WebViewClient() {
            // True from a load error until the next page load starts; it decides whether
            // onPageFinished removes the error view.
            boolean mIsErrorPage;

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面, 放回出错时移除的进度条
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                    if (progressBar.getParent() == null) {
                        webParentView.addView(progressBar, 0);
                    }
                }
                // The session id is passed to the page's getSessionId() only on pages with the
                // endpoint's origin.
                if (isSameOrigin(url)) {
                    webview.loadUrl("javascript:getSessionId(\"" + HomeMulActivity.this.sessionId + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never follows a link by
                // itself. Same-origin links reload inside it, and any other URL goes to an
                // external app through ACTION_VIEW.
                if (isSameOrigin(url)) {
                    view.loadUrl(url);
                } else {
                    OutsideApps.start(HomeMulActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            View mErrorView;

            // Keeps only the last child of the WebView's parent and puts the error view in front
            // of it, full size. With a parent of [progressBar, webview] this gives [errorView,
            // webview]. Because the progress bar is detached here, onPageFinished adds it back.
            protected void showErrorPage() {

                LinearLayout webParentView = (LinearLayout) webview.getParent();

                initErrorPage();
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webParentView.addView(mErrorView, 0, lp);

                mIsErrorPage = true;
            }

            // Inflated once and reused for later errors.
            protected void initErrorPage() {
                if (mErrorView == null) {
                    mErrorView = View.inflate(HomeMulActivity.this, R.layout.activity_error, null);
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown with the current value; at 100 it is removed from the
                // layout.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    private boolean isSameOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(URL);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    //清空缓存
    private void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // deleteDatabase returns false rather than failing when the database does not exist.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        // Two cache locations are cleared: "webcache" under the files directory and "webviewCache"
        // under the cache directory.
        Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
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

    /**
     * 递归删除 文件/文件夹
     */
    private void deleteFile(File file) {
        // Deletes depth-first: a directory's children go before the directory itself, because
        // File.delete does not remove a non-empty directory.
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
            // For a directory, this runs after its contents have been deleted.
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Called from page JavaScript through the android_jump bridge; opens MulDetailActivity with
     * the given id.
     */
    @JavascriptInterface
    public void toActivity(int id) {
        startActivity(new Intent(HomeMulActivity.this, MulDetailActivity.class).putExtra("id", id));
    }
}
