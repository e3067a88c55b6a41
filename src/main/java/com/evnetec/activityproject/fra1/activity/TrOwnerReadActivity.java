/*
 * Shows the web page at the base URL plus /me/subscribe/list in a WebView and turns the page's
 * actions into native screens. onCreate reads the stored session id, binds the header buttons,
 * then posts that id to the page. Links on the same host stay in the WebView and others go to the
 * system. Page script opens detail or edit screens through the bridge named android_jump. The
 * hardware back key and the header back button leave in different ways.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class TrOwnerReadActivity extends BaseAcitivity {
    /**
     * pro_back and add are header buttons; both are bound to one MyClick listener in findMyView.
     */
    private LinearLayout pro_back, add;
    private WebView webview;

    private BaseEvent be = new BaseEvent();
    /**
     * Filled in onCreate from shared preferences; it is empty when no session id has been stored.
     */
    private String sessionId = "";
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Built once when the instance is created from the base URL of the field above it, so be must
     * be declared first.
     */
    private String directUrl = be.getBaseUrl() + "/me/subscribe/list";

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
        super.setContentView(R.layout.activity_tr_owner_read);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Views must be found before setWebView runs, because setWebView reads the webview field.
        findMyView();
        setWebView(directUrl, sessionId);
    }

    private void findMyView() {
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        add = (LinearLayout) findViewById(R.id.add);
        webview = (WebView) findViewById(R.id.webview);
        MyClick clickListener = new MyClick();
        pro_back.setOnClickListener(clickListener);
        add.setOnClickListener(clickListener);
    }

    /**
     * 按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens TakeReadActivity and finishes this one instead of just popping the stack; the
        // event still goes on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent = new Intent(TrOwnerReadActivity.this, TakeReadActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView(String url, String sessionid) {
        // JavaScript must be on for the page to call the android_jump bridge registered below.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode only exists from Lollipop on, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // LOAD_NO_CACHE makes each load hit the network, so the list reflects the server's current
        // state.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only methods marked @JavascriptInterface in this activity can be called from page
        // script, as window.android_jump.name(...).
        webview.addJavascriptInterface(this, "android_jump");
        // The session id goes in a form-style POST body, cookieSessionId=<id>, encoded as UTF-8
        // bytes.
        String postData = "cookieSessionId=" + sessionid;
        webview.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never navigates on its own.
                // Same-host links are reloaded here with loadUrl as a GET, so they do not carry
                // the POST body.
                if (isSiteUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                // Other URLs go to whatever app handles ACTION_VIEW. For example, a tel: URI has
                // no host, so it ends up here. If no app handles it, the error is only logged and
                // the link does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

            }
        });
    }

    private boolean isSiteUrl(String url) {
        // The host comparison ignores case and ignores scheme, port and path. A URL with no host
        // never matches.
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(be.getBaseUrl()).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Called from page script on a bridge thread; it forwards id and type unchanged to
     * EngTakeReadDetailActivity.
     */
    @JavascriptInterface
    public void toActivity(int id, int type) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), EngTakeReadDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Builds the same intent as toActivity: the detail screen with id and type.
     */
    @JavascriptInterface
    public void toDeleteActivity(int id, int type) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), EngTakeReadDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Picks the publish screen by type 0 to 10, for example 2 opens HireTakeReadPublishActivity.
     * Only id is passed on. This type order differs from the grid order in
     * TrOwnerReadTypeActivity, where position 2 opens the Team screen.
     */
    @JavascriptInterface
    public void toUpdateActivity(int id, int type) {
        Intent intent = new Intent();
        if (type == 0) {
            intent.setClass(getApplicationContext(), EngTakeReadPublishActivity.class);
        }
        if (type == 1) {
            intent.setClass(getApplicationContext(), ProTakeReadPublishActivity.class);
        }
        if (type == 2) {
            intent.setClass(getApplicationContext(), HireTakeReadPublishActivity.class);
        }
        if (type == 3) {
            intent.setClass(getApplicationContext(), SaleTakeReadPublishActivity.class);
        }
        if (type == 4) {
            intent.setClass(getApplicationContext(), InhireTakeReadPublishActivity.class);
        }
        if (type == 5) {
            intent.setClass(getApplicationContext(), InsaleTakeReadPublishActivity.class);
        }
        if (type == 6) {
            intent.setClass(getApplicationContext(), EmpTakeReadPublishActivity.class);
        }
        if (type == 7) {
            intent.setClass(getApplicationContext(), ResTakeReadPublishActivity.class);
        }
        if (type == 8) {
            intent.setClass(getApplicationContext(), TeamTakeReadPublishActivity.class);
        }
        if (type == 9) {
            intent.setClass(getApplicationContext(), StandareTakeReadPublishActivity.class);
        }
        if (type == 10) {
            intent.setClass(getApplicationContext(), MarketTakeReadPublishSelfActivity.class);
        }
        intent.putExtra("id", id);
        startActivity(intent);
    }

    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                // The header back button only finishes, so it returns to whatever screen is below.
                // The hardware back key opens TakeReadActivity instead.
                case R.id.pro_back:
                    finish();
                    break;
                case R.id.add:
                    // This activity stays on the stack, so leaving the type picker returns here.
                    intent.setClass(TrOwnerReadActivity.this, TrOwnerReadTypeActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
