/*
 * Shows one equipment listing in a WebView, picking one of four detail pages by the intent's
 * "flag" (1 to 4) and POSTing the stored session id to that page's URL plus the listing id. Page
 * script drives the activity through the android_jump bridge: opening comments, the dialer, login
 * and chat, and supplying share data that fills fenxiangs for the popup opened by add_iv. A login
 * started from the page comes back through onActivityResult, which re-reads the session id and
 * posts the same page again. Links on the site's own host stay in the WebView, while other links
 * and downloads go to outside apps.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.LoginActivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.Fenxiang;
import com.evnetec.view.imghttpview.SelectPicPopupWindow1;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 类说明：设备租赁(出租求租)
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class EquipRentalDetailActivity extends BaseAcitivity implements View.OnClickListener {
    private LinearLayout pro_back, add_iv;
    private WebView bid_webview;
    // id comes from the intent with defaultId as fallback, and defaultId is never assigned, so it
    // is 0; flag picks the endpoint and title.
    private int id, defaultId, flag;
    private String sessionid;
    private SharedPreferencesHelper mSharePreferenceUtil;
    private TextView textView1;
    private ProgressBar progressBar;
    private BaseEvent baseEvent = new BaseEvent();
    // The four detail endpoints for flags 1 to 4; the listing id is appended straight after the
    // trailing slash.
    private String URL1 = baseEvent.getBaseUrl() + "/column/machine/hire/detail/";
    private String URL2 = baseEvent.getBaseUrl() + "/column/machine/inhire/detail/";
    private String URL3 = baseEvent.getBaseUrl() + "/column/machine/sale/detail/";
    private String URL4 = baseEvent.getBaseUrl() + "/column/machine/insale/detail/";
    //分享
    SelectPicPopupWindow1 popupWindow1;
    // Filled by toFengXiangShow; until the page has called it, the share popup is built from an
    // empty list.
    ArrayList<Fenxiang> fenxiangs = new ArrayList<Fenxiang>();
    // Holds the "Refresh" value returned from login.
    int result_velue;//登录返回的刷新标志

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

    /**
     * 返回本页时通知页面刷新
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on the UI thread, as WebView calls must; it calls the page's reloadWordsCount
        // function instead of reloading the page.
        new Thread() {
            public void run() {
                EquipRentalDetailActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        bid_webview.loadUrl("javascript:reloadWordsCount()");
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_equip_rental_detail);//设置布局
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // Read before findMyView because the first POST carries it.
        sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        Intent intent = getIntent();//获取传递过来的数据
        id = intent.getIntExtra("id", defaultId);
        // add_iv uses this activity's onClick, while pro_back uses a MyClick instance.
        add_iv = (LinearLayout) findViewById(R.id.add_iv);
        add_iv.setOnClickListener(this);
        // flag must be read before findMyView, whose switch depends on it; a missing extra gives
        // 0.
        flag = intent.getIntExtra("flag", 0);
        Log.e("aaa", "id:" + id + "flag:" + flag);
        findMyView(id, sessionid);
    }

    /**
     * 初始化控件方法
     */
    private void findMyView(int id, String sessionid) {
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        bid_webview = (WebView) findViewById(R.id.bid_webview);
        textView1 = (TextView) findViewById(R.id.textView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A flag outside 1 to 4 matches no case, so no page is loaded and the title keeps its
        // layout text.
        switch (flag) {
            case 1:
                textView1.setText("设备出租详情");
                webviewSet(URL1, id);
                break;
            case 2:
                textView1.setText("求租设备详情");
                webviewSet(URL2, id);
                break;
            case 3:
                textView1.setText("设备出售详情");
                webviewSet(URL3, id);
                break;
            case 4:
                textView1.setText("求购设备详情");
                webviewSet(URL4, id);
                break;
        }
        pro_back.setOnClickListener(new MyClick());//设置监听事件
    }


    /**
     * 加载初始web方法类，已加入缓存处理
     */
    private void webviewSet(String UR, int id) {
        // Called once from findMyView; it applies settings, the bridge and the clients before
        // posting the page.
        bid_webview = (WebView) findViewById(R.id.bid_webview);
        WebSettings settings = bid_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bid_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        bid_webview.addJavascriptInterface(this, "android_jump");
        //加载缓存
        bid_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Downloads are not saved by the WebView; the url is wrapped in an ACTION_VIEW intent and
        // passed to OutsideApps.start.
        bid_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                //调用系统浏览器下载
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(EquipRentalDetailActivity.this, intent);
            }
        });

        // Example: flag 2 and id 57 posts cookieSessionId=<session> to URL2 + "57", ending in
        // /column/machine/inhire/detail/57.
        bid_webview.postUrl(UR + id, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
        // mErrorView and mIsErrorPage belong to this client, which is created once here.
        bid_webview.setWebViewClient(new WebViewClient() {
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
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // Runs the page's getShareinfo1 function after every finished load, including
                // loads that ended in the error page and in-site navigations.
                bid_webview.loadUrl("javascript:getShareinfo1()");
            }

            //当要加载一个链接的时候，默认是由系统相应启动一个actvity来加载URL
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-site links stay in this WebView; others go to an app handling ACTION_VIEW,
                // and returning true stops the WebView loading them itself.
                if (isSiteUrl(url)) {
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            protected void showErrorPage() {

                // Keeps only the parent's last child, which must be the WebView, and inserts the
                // error view at index 0; children [A, webview] become [errorView, webview].
                LinearLayout webParentView = (LinearLayout) bid_webview.getParent();

                initErrorPage();
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                webParentView.addView(mErrorView, 0, lp);
                mIsErrorPage = true;
            }

            protected void initErrorPage() {
                if (mErrorView == null) {
                    // Inflated once and reused for later errors.
                    mErrorView = View.inflate(getApplicationContext(), R.layout.activity_error, null);
                }
            }
        });

        bid_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });

    }

    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        // Only URL1's scheme and host are compared; all four endpoints share the same base, so a
        // match with one is a match with all.
        Uri base = Uri.parse(URL1);
        Uri target = Uri.parse(url);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * 刷新页面方法实体
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param dataCery    数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataCery) {
        super.onActivityResult(requestCode, resultCode, dataCery);
        //判断请求码和返回码，匹配执行代码
        if (requestCode == 1000 && resultCode == 1001) {
            result_velue = dataCery.getIntExtra("Refresh", 0);
            if (result_velue == 1) {
                sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                // Same flag-to-endpoint mapping as findMyView; only the POST is redone, while the
                // settings and clients from webviewSet stay in place.
                switch (flag) {
                    case 1:
                        textView1.setText("设备出租详情");
                        bid_webview.postUrl(URL1 + id, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
                        break;
                    case 2:
                        textView1.setText("求租设备详情");
                        bid_webview.postUrl(URL2 + id, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
                        break;
                    case 3:
                        textView1.setText("设备出售详情");
                        bid_webview.postUrl(URL3 + id, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
                        break;
                    case 4:
                        textView1.setText("求购设备详情");
                        bid_webview.postUrl(URL4 + id, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
                        break;
                }
            }
        }
    }

    //跳转页面
    @JavascriptInterface
    public void toComment(int type, int id) {//跳转评论
        // Passes the page's type and id through to CommentActivity unchanged.
        startActivity(new Intent(getApplicationContext(), CommentActivity.class).putExtra("type", type).putExtra("id", id));
    }

    @JavascriptInterface
    public void toPhone(String phone) {//拨打电话
        // The phone string is appended after tel: as given; ACTION_DIAL only fills in the dialer
        // and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @JavascriptInterface
    public void toLogin() {//未登录跳转登陆
        Intent intent = new Intent(getApplication(), LoginActivity.class);
        // Started for result with code 1000 so that onActivityResult can reload the page with the
        // new session id.
        startActivityForResult(intent, 1000);
    }

    @JavascriptInterface
    public void toIM(int id) {//跳至聊天界面
        // ItinIMID runs only when JsudgementLogin returns true; MainActivity is started in either
        // case, with the id passed as a string extra.
        if (JsudgementInit.JsudgementLogin(EquipRentalDetailActivity.this)) {
            JsudgementInit.ItinIMID(EquipRentalDetailActivity.this);
        }
        startActivity(new Intent(this, MainActivity.class).putExtra("imUserId", "" + id));
    }

    /**
     * 解析h5内容，用于分享
     */
    @JavascriptInterface
    public void toFengXiangShow(final String title, final String conten, final String img) {
        // Bridge calls arrive off the UI thread; posting here keeps changes to fenxiangs on the
        // same thread that reads it in onClick.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String URL = "";
                // URL stays empty for a flag outside 1 to 4, so the share link becomes just the
                // id.
                switch (flag) {
                    case 1:
                        URL = URL1;
                        break;
                    case 2:
                        URL = URL2;
                        break;
                    case 3:
                        URL = URL3;
                        break;
                    case 4:
                        URL = URL4;
                        break;
                }
                // Rebuilt in a fixed order: three share entries, then the favourite. The
                // favourite's type maps flag 1 to 0, 2 to 2, 3 to 1 and 4 to 3, so flag 3 with id
                // 8 gives column/machine/collection/save/1/8.
                fenxiangs.clear(); // 每次页面加载完都会再调用，先清空
                // The three share entries carry the same image, title, text and link (URL + id),
                // and differ only in target, label and icon.
                fenxiangs.add(new Fenxiang(img, title, conten, URL + id, SHARE_MEDIA.WEIXIN, "分享微信好友", R.drawable.wx_img));
                fenxiangs.add(new Fenxiang(img, title, conten, URL + id, SHARE_MEDIA.WEIXIN_CIRCLE, "分享微信朋友圈", R.drawable.pyq_img));
                fenxiangs.add(new Fenxiang(img, title, conten, URL + id, SHARE_MEDIA.QQ, "分享QQ好友", R.drawable.qq_img));
                // The favourite entry has no media target and a relative path built from flag, numbered as
                // the home list numbers it (出租 0, 出售 1, 求租 2, 求购 3), and the id.
                // It does not start with a slash like the other paths.
                fenxiangs.add(new Fenxiang("", "", "", "column/machine/collection/save/" + (flag == 2 ? 2 : flag == 3 ? 1 : flag - 1) + "/" + id, null, "收藏", R.drawable.sc_img));//收藏，不传img和conten
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                //分享
                popupWindow1 = new SelectPicPopupWindow1(this, fenxiangs);
                popupWindow1.showAtLocation(findViewById(R.id.finame_1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * 获取点击View的id执行对应方法
     */
    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // pro_back is the only view routed here, and it closes the screen.
            switch (v.getId()) {
                case R.id.pro_back:
                    finish();
                    break;
            }
        }
    }
}
