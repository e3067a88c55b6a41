/*
 * Shows a web page inside a WebView, with a title and an optional right-hand button whose action
 * depends on the "bote" extra. onCreate reads the intent extras and starts an async lookup that
 * stores the user's elite id in SharedPreferencesHelper. webinit then POSTs the session id and
 * typeId to the address built by pageUrl. Page scripts call back through the "android_jump" bridge
 * to open more copies of this activity, close it, or supply share details for the bote "4" popup.
 * File chooser results come back through onActivityResult and go to the callbacks held by
 * MyChromeClient.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.Fenxiang;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.MyChromeClient;
import com.evnetec.view.imghttpview.SelectPicPopupWindow1;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinelitesinksActivity extends BaseAcitivity implements View.OnClickListener {

    WebView webview;
    TextView textView1;
    TextView add_iv;
    LinearLayout pro_back;
    /**
     * Page path from the "pUrl" extra; pageUrl joins it to the base URL, so it is read again on
     * every reload and share.
     */
    String pUrl = "";
    String textuser = "";
    /**
     * Selects what the right-hand button does in onClick ("1" to "4"). Any other value, including
     * null or the empty string passed by toJoineLitesin, leaves the button with no action.
     */
    String bote = "";
    String typeId = "";
    String youbian = "";
    String sessionId = "";
    SelectPicPopupWindow1 popupWindow1;
    SharedPreferencesHelper helper;
    private MyChromeClient myChromeClient;
    /**
     * Both callbacks are still null when they are passed to MyChromeClient. The live callbacks are
     * read back through its getters in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Only activity results carrying this request code are treated as file chooser answers.
     */
    private int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Set by onActivityResult and not cleared anywhere in this class. After any result has
     * arrived, later restarts skip the page reload.
     */
    boolean hadActivityResult = false;
    /**
     * Share targets for the bote "4" popup. The list is filled only by toFengXiangShow, so the
     * popup gets an empty list until the page has called it.
     */
    ArrayList<Fenxiang> fenxiangs = new ArrayList<Fenxiang>();
    /**
     * Reports the screen to Umeng analytics; it must stay paired with MobclickAgent.onPause below.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Reloads the page with the current stored session id whenever the user comes back, for
     * example after logging in on another screen.
     */
    protected void onRestart() {
        super.onRestart();
        // 未经 onActivityResult 返回时重新加载页面
        if (!hadActivityResult) {
            new Thread() {
                @Override
                public void run() {
                    // The WebView may only be touched on the UI thread, so the reload is posted
                    // back to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sessionId = helper.getString(SPUserEntity.SESSIONID, "");
                            webview.postUrl(pageUrl(), EncodingUtils.getBytes("cookieSessionId=" + helper.getString(SPUserEntity.SESSIONID, "") + "&typeId=" + typeId, "UTF-8"));
                        }
                    });
                }
            }.start();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new SharedPreferencesHelper(this);
        sessionId = helper.getString(SPUserEntity.SESSIONID, "");
        // Runs before the layout is set and uses the session id read just above. Its answer
        // arrives later, so an early button tap may still see an older stored elite id.
        COLUMNELITEGETELITEID();
        setContentView(R.layout.activity_joinelitesinks);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        pro_back.setOnClickListener(this);
        textView1 = (TextView) findViewById(R.id.textView1);
        add_iv = (TextView) findViewById(R.id.add_iv);
        // Every extra may be null when the sender did not set it. setText(null) leaves the view
        // empty.
        pUrl = getIntent().getStringExtra("pUrl");
        textuser = getIntent().getStringExtra("textuser");
        bote = getIntent().getStringExtra("bote");
        typeId = getIntent().getStringExtra("typeId");
        youbian = getIntent().getStringExtra("youbian");
        add_iv.setText(youbian);
        textView1.setText(textuser);
        add_iv.setOnClickListener(this);
        webinit();
    }

    @SuppressLint("JavascriptInterface") public void webinit() {
        webview = (WebView) findViewById(R.id.webview_joinelitesinks);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        // MIXED_CONTENT_NEVER_ALLOW exists only from Lollipop on. Older versions keep their
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        myChromeClient = new MyChromeClient(this, uploadMessage, uploadMessageAboveL);
        WebSettings webSettings1 = webview.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page scripts as
        // window.android_jump. Those calls arrive off the UI thread.
        webview.addJavascriptInterface(this, "android_jump");
        webSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.setWebChromeClient(myChromeClient);
        webview.setDownloadListener(new DownloadListener() {
            // 下载链接交给外部应用打开
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(JoinelitesinksActivity.this, intent);
            }
        });
        // Loads the page with a form body such as "cookieSessionId=abc&typeId=7", encoded as
        // UTF-8. A null typeId is concatenated as the text "null".
        webview.postUrl(pageUrl(), EncodingUtils.getBytes("cookieSessionId=" + helper.getString(SPUserEntity.SESSIONID, "") + "&typeId=" + typeId, "UTF-8"));
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // This client is the one that stays installed. Navigation is kept in the WebView only for
        // http or https links on the same host as pageUrl(); any other link goes to the system.
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                        && Uri.parse(pageUrl()).getHost().equalsIgnoreCase(uri.getHost())) {
                    return false;
                }
                // If no app can handle the link, the exception is only printed. The method still
                // returns true, so the WebView does not try to load it either.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished load, asks the page to run its getShareinfo1 function.
                webview.loadUrl("javascript:getShareinfo1()");
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Adds a leading slash when needed. For example, "column/elite/my" becomes "/column/elite/my",
     * and a null or empty pUrl yields the base URL alone.
     */
    private String pageUrl() {
        String path = pUrl == null ? "" : pUrl;
        if (!path.isEmpty() && !path.startsWith("/")) {
            path = "/" + path;
        }
        return BaseEvent.getBaseUrlOr("https://m.shop.example") + path;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.add_iv:
                // Mode "1" opens the detail page for the stored elite id, or shows a toast when no
                // id is stored yet.
                if ("1".equals(bote)) {
                    if (!helper.getString(SPUserEntity.ELITEID, "").equals("")) {
                        Intent intent = new Intent(this, JoinelitesinksActivity.class);
                        intent.putExtra("pUrl", "/column/elite/detail/" + helper.getString(SPUserEntity.ELITEID, ""));//detail呈现
                        intent.putExtra("textuser", "精英汇展示");
                        startActivity(intent);

                    } else {
                        Toast.makeText(this, "请填写基本信息", Toast.LENGTH_SHORT).show();
                    }
                } else if ("2".equals(bote)) {

                    // Mode "2" continues only when JsudgementLogin returns true. It then opens the
                    // score page in mode "3", or, with no stored elite id, offers to open the join
                    // page in mode "1".
                    if (JsudgementInit.JsudgementLogin(this)) {

                        if (!helper.getString(SPUserEntity.ELITEID, "").equals("")) {
                            Intent intent = new Intent(this, JoinelitesinksActivity.class);
                            intent.putExtra("pUrl", "/column/elite/my/score/" + helper.getString(SPUserEntity.ELITEID, ""));
                            intent.putExtra("textuser", "我的积分");
                            intent.putExtra("youbian", "编辑资料");
                            intent.putExtra("bote", "3");
                            startActivity(intent);
                        } else {
                            // The negative button passes a null listener, so cancelling only
                            // closes the dialog.
                            new AlertDialog.Builder(JoinelitesinksActivity.this).setTitle(R.string.prompt).setIcon(android.R.drawable.ic_dialog_info).setMessage("您还未加入精英会，是否加入").setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(JoinelitesinksActivity.this, JoinelitesinksActivity.class);
                                    intent.putExtra("pUrl", "/column/elite/publish/detail");
                                    intent.putExtra("textuser", "加入精英汇");
                                    intent.putExtra("youbian", "预览");
                                    intent.putExtra("bote", "1");
                                    startActivity(intent);
                                }
                            }).setNegativeButton(R.string.dl_cancel, null).show();
                        }

                    }
                } else if ("3".equals(bote)) {

                    // Mode "3" opens the join form in mode "1", whose button then previews the
                    // stored elite id.
                    if (JsudgementInit.JsudgementLogin(this)) {
                        Intent intent = new Intent(this, JoinelitesinksActivity.class);
                        intent.putExtra("pUrl", "/column/elite/publish/detail");
                        intent.putExtra("textuser", "加入精英汇");
                        intent.putExtra("youbian", "预览");
                        intent.putExtra("bote", "1");
                        startActivity(intent);
                    }

                } else if ("4".equals(bote)) {//分享

                    // Mode "4" shows whatever fenxiangs holds at tap time, anchored at the bottom
                    // centre of the root layout.
                    popupWindow1 = new SelectPicPopupWindow1(JoinelitesinksActivity.this, fenxiangs);
                    popupWindow1.showAtLocation(JoinelitesinksActivity.this.findViewById(R.id.activity_joinelitesinks), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                }
                break;
        }
    }

    /**
     * Fetches the elite id for the current session id. Only a response whose "code" is "100"
     * overwrites the stored id with "data". Request failures are ignored and JSON errors are only
     * printed, so the old value stays.
     */
    public void COLUMNELITEGETELITEID() {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("cookieSessionId", sessionId);
        HttpOK.getInstance(this).requestAsyn("column/elite/get/eliteid", 0,// 提交的方式POST还是GET
                maps, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        try {
                            JSONObject jsondata = new JSONObject(result.toString());
                            if (jsondata.getString("code").equals("100")) {
                                helper.putString(SPUserEntity.ELITEID, jsondata.getString("data"));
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

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Set before the request code is checked, so any result at all suppresses later reloads in
        // onRestart.
        hadActivityResult = true;
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // When neither chooser callback is pending, there is nobody to answer, so the result
            // is dropped.
            if (null == myChromeClient.getUploadMessage() && null == myChromeClient.getUploadMessageAboveL()) return;

            // A cancelled pick or a missing intent yields null, which tells the page that no file
            // was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (myChromeClient.getUploadMessageAboveL() != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (myChromeClient.getUploadMessage() != null) {
                myChromeClient.getUploadMessage().onReceiveValue(result);
                // Clears the callback after delivery so the same chooser request is not answered
                // twice.
                myChromeClient.setUploadMessage(null);
            }
        }
    }

    /**
     * Builds the Uri array for the Lollipop-style callback. It is null when cancelled, otherwise
     * the ClipData items.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || myChromeClient.getUploadMessageAboveL() == null) return;

        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces the ClipData result. With three clip items plus a data
                // string, only the single data Uri is delivered.
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
        }
        myChromeClient.getUploadMessageAboveL().onReceiveValue(results);
        // Cleared so the next chooser request starts from an empty callback.
        myChromeClient.setUploadMessageAboveL(null);
    }

    /**
     * Called by page script to open another copy of this screen with the given path and title. The
     * button text and bote are empty, so that screen's button does nothing.
     */
    @JavascriptInterface public void toJoineLitesin(String pUrl, String textuser) {
        Intent intent = new Intent(this, JoinelitesinksActivity.class);
        intent.putExtra("pUrl", pUrl);
        intent.putExtra("textuser", textuser);
        intent.putExtra("youbian", "");
        intent.putExtra("bote", "");
        startActivity(intent);
    }

    @JavascriptInterface public void toJoineLitesinfils() {

        finish();
    }

    /**
     * Opens the detail page for the given id in share mode. For example, 42 loads
     * "/column/elite/detail/42" with a "分享" button.
     */
    @JavascriptInterface public void toActivity(int elites) {
        Intent intent = new Intent(this, JoinelitesinksActivity.class);
        intent.putExtra("pUrl", "/column/elite/detail/" + elites);//detail呈现
        intent.putExtra("textuser", "精英展示");
        intent.putExtra("youbian", "分享");
        intent.putExtra("bote", "4");
        startActivity(intent);
    }

    @JavascriptInterface public void toFengXiangShow(final String wechatstitle, final String wechatsremarks, final String wechatspic) {
        // Bridge calls arrive on a WebView thread, and fenxiangs is read by onClick on the UI
        // thread, so the list is rebuilt on the UI thread. All three entries share the same title,
        // text, picture and current page URL, and differ only in target and icon.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fenxiangs.clear(); // 每次页面加载完都会再调用，先清空
                fenxiangs.add(new Fenxiang(wechatspic, wechatstitle, wechatsremarks, pageUrl(), SHARE_MEDIA.WEIXIN, "分享微信好友", R.drawable.wx_img));
                fenxiangs.add(new Fenxiang(wechatspic, wechatstitle, wechatsremarks, pageUrl(), SHARE_MEDIA.WEIXIN_CIRCLE, "分享微信朋友圈", R.drawable.pyq_img));
                fenxiangs.add(new Fenxiang(wechatspic, wechatstitle, wechatsremarks, pageUrl(), SHARE_MEDIA.QQ, "分享QQ好友", R.drawable.qq_img));
            }
        });
    }
}
