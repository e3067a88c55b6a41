/*
 * Shows a list of companies in a WebView by POSTing form fields (name, area, industry and the
 * stored session id) to one of two server list pages, chosen by the "flag" extra of the launching
 * intent. onCreate binds the views and loads once. onRestart, the search panel's OK button and the
 * page's toDelShow callback all reload by calling webviewSet again with the filters kept in the
 * activity's fields. Page script calls back into the activity through the android_jump bridge to
 * open detail, edit and refresh actions. A WebViewClient keeps links on the list page's own host
 * in the WebView, hands other links to outside apps, and swaps an error layout in and out of the
 * WebView's parent.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.util.EncodingUtils;

@SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
public class EnterpriseListActivity extends BaseAcitivity {
    private LinearLayout pro_back;
    private WebView webview;
    // Read from shared preferences in findMyView and read again in onRestart, so a session saved
    // while another screen was in front is used on the next reload.
    private String sessionId = "";
    private BaseEvent baseEvent = new BaseEvent();
    // Besides being the all-companies endpoint, this URL's scheme and host are what isSiteUrl
    // compares against.
    private String URL = baseEvent.getBaseUrl()+"/column/company/list";
    // Posted to instead of URL whenever get_flag is not 0.
    private String URLme = baseEvent.getBaseUrl()+"/column/company/me/list";
    private SharedPreferencesHelper mSharePreferenceUtil;
    //0是全部，1是我的
    private int get_flag = 0;
    private ImageView add_iv, ssearsh_iv;
    private EditText et_name, et_area, et_industry;
    private Button bt_ok;
    private LinearLayout llbar;
    private LinearLayout mask;
    private ProgressBar progressBar;
    // Search filters kept between reloads, so every later refresh repeats the last search; getArea
    // starts from the intent's global_area extra, and name and industry start empty.
    private String getArea = "";
    private String name = "";
    private String industry = "";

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
     * 返回本页时重新读取会话并刷新
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The new thread only posts back to the UI thread, so the session re-read and the reload
        // both run on the main thread, where WebView calls must be made.
        new Thread() {
            public void run() {
                EnterpriseListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                        webviewSet(get_flag, name, getArea, industry);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_enterprise_list);
        Intent intent = getIntent();
        // Falls back to the field's starting value 0 (all companies) when the intent has no "flag"
        // extra.
        get_flag = intent.getIntExtra("flag", get_flag);
        getArea = intent.getStringExtra("global_area");
        // A missing extra gives null, which is replaced by an empty string so webviewSet can call
        // equals on the area.
        if (getArea == "" || getArea == null)
            getArea = "";
        // findMyView must run first: it reads the session id and binds the WebView and progressBar
        // that webviewSet uses.
        findMyView();
        webviewSet(get_flag, name, getArea, industry);
    }

    private void findMyView() {
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        webview = (WebView) findViewById(R.id.webview);
        add_iv = (ImageView) findViewById(R.id.add_iv);
        ssearsh_iv = (ImageView) findViewById(R.id.ssearsh_iv);
        llbar = (LinearLayout) findViewById(R.id.llbar);
        mask = (LinearLayout) findViewById(R.id.mask);
        et_name = (EditText) findViewById(R.id.et_name);
        et_area = (EditText) findViewById(R.id.et_area);
        et_industry = (EditText) findViewById(R.id.et_industry);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        pro_back.setOnClickListener(new MyClick());
        add_iv.setOnClickListener(new MyClick());
        ssearsh_iv.setOnClickListener(new MyClick());
        bt_ok.setOnClickListener(new MyClick());
        mask.setOnClickListener(new MyClick());
    }

    // Reapplies settings, bridge and clients and posts the search form on every reload. Example:
    // flag 1, name "", area "全国", industry "" posts
    // name=&area=&industry=&cookieSessionId=<session> to URLme; the values are joined into the
    // body without URL-encoding.
    private void webviewSet(int get_flag, String name, String area, String industry) {
        webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page loads no http content. The call only exists from API 21 on.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes this activity's @JavascriptInterface methods (toActivity, toModify, toDelShow)
        // to page script as window.android_jump.
        webview.addJavascriptInterface(this, "android_jump");
        // No-cache mode together with clearWebViewCache makes each reload fetch the list from the
        // server rather than from a stored copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        clearWebViewCache();
        // These area values are cleared so the request carries an empty area filter.
        if (area.equals("全国") || area.equals("全") || area.equals("国")) {
            area = "";
        }
        // Flag 0 posts to the all-companies list; any other value posts to the user's own list.
        if (get_flag == 0) {
            webview.postUrl(URL, EncodingUtils.getBytes
                    ("name=" + name + "&area=" + area + "&industry=" + industry + "&cookieSessionId=" + sessionId, "UTF-8"));
        } else {
            webview.postUrl(URLme, EncodingUtils.getBytes
                    ("name=" + name + "&area=" + area + "&industry=" + industry + "&cookieSessionId=" + sessionId, "UTF-8"));
        }
        // A new client is installed on each webviewSet call, so its cached error view and error
        // flag start fresh on every reload.
        webview.setWebViewClient(new WebViewClient() {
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
                    // The error view is looked up by the id error_page, so the root of the
                    // activity_error layout must carry that id for it to be removed here.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // The session id is pushed into the page's getSessionId function only on pages of
                // this site, so it is not passed to script from other hosts.
                if (isSiteUrl(url)) {
                    webview.loadUrl("javascript:getSessionId(\"" + sessionId + "\")");
                }
            }

            //当要加载一个链接的时候，默认是由系统相应启动一个actvity来加载URL
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link with the same scheme and host as URL stays in this WebView; anything else
                // goes to whichever app handles ACTION_VIEW. Returning true in both cases stops
                // the WebView from loading the url itself.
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

            // Keeps only the parent's last child, which must be the WebView, then puts the error
            // view at index 0 filling the parent. Example: children [A, B, webview] become
            // [errorView, webview].
            protected void showErrorPage() {

                LinearLayout webParentView = (LinearLayout) webview.getParent();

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
                // The error view is inflated once per client and reused for later errors.
                if (mErrorView == null) {
                    mErrorView = View.inflate(getApplicationContext(), R.layout.activity_error, null);
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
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
        Uri base = Uri.parse(URL);
        Uri target = Uri.parse(url);
        return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * 删除缓存
     */
    private void clearWebViewCache() {
        try {
            // Removes the WebView's database files in the app's database folder; any exception is
            // printed and the folder clean-up below still runs.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two app-private folders, one under files and one under cache; each is deleted
        // recursively only if it exists.
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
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
        // Depth-first: a folder's children are deleted before the folder, because File.delete only
        // removes an empty folder. This File overload is separate from Context.deleteFile(String).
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
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    // Opens the detail screen for the company id given by page script.
    @JavascriptInterface
    public void toActivity(int id) {
        startActivity(new Intent(this, EnterpriseDisplayActivity.class).putExtra("id", id));
    }

    @JavascriptInterface
    public void toModify(int id) {//跳至h5修改页面
        // Opens H5PublicActivity with MsgPul 11 plus the company id; the add button sends the same
        // MsgPul value without an id.
        startActivity(new Intent(getApplicationContext(), H5PublicActivity.class).putExtra("MsgPul", 11).putExtra("id", id));
    }


    @JavascriptInterface
    public void toDelShow() {//接口前端回调，刷新页面
        // Bridge calls arrive off the UI thread, so the reload and the toast are posted to the UI
        // thread.
        new Thread() {
            public void run() {
                EnterpriseListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        webviewSet(get_flag, name, getArea, industry);
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    // One listener class serves five views; each gets its own instance, which works because the
    // class keeps no state.
    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pro_back://返回
                    finish();
                    break;
                case R.id.add_iv://添加
                    // The add page opens only when JsudgementLogin returns true.
                    if (JsudgementInit.JsudgementLogin(EnterpriseListActivity.this)) {
                        Intent intentadd = new Intent(EnterpriseListActivity.this, H5PublicActivity.class);
                        intentadd.putExtra("MsgPul", 11);
                        startActivity(intentadd);
                    }
                    break;
                case R.id.ssearsh_iv://搜索
                    // Toggles the search bar and the mask together, so the mask shows exactly
                    // while the bar does.
                    if (llbar.getVisibility() == View.GONE) {
                        llbar.setVisibility(View.VISIBLE);
                        mask.setVisibility(View.VISIBLE);
                    } else if (llbar.getVisibility() == View.VISIBLE) {
                        llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }
                    break;
                case R.id.mask://蒙版
                    llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                    break;
                case R.id.bt_ok:
                    // Stores the typed filters in the fields before reloading, so later refreshes
                    // from onRestart or toDelShow repeat this search.
                    name = et_name.getText().toString();
                    getArea = et_area.getText().toString();
                    industry = et_industry.getText().toString();
                    webviewSet(get_flag, name, getArea, industry);
                    llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
