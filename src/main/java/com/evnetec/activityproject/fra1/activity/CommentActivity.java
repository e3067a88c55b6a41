/*
 * Shows a web-rendered list of messages or comments for one record and lets the user post a new
 * one from a text box. The integer extra come picks the mode: 0 posts form data (columnId,
 * recordId, cookieSessionId) to the words list URL, 1 loads a column comment list by type and id,
 * and 2 loads a general comment list by id alone. The same three-way choice is repeated when the
 * page is first set up, on restart, after a successful post and when page script asks for a
 * reload. The session id is read from shared preferences in onCreate and read again in onRestart.
 * Page scripts reach toReload and toReply through this activity, registered on the WebView as
 * "android_jump".
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.Workaround;
import com.evnetec.entity.BaseEvent;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CommentActivity extends BaseAcitivity implements View.OnClickListener {
    private WebView webview;
    private ProgressBar progressBar;
    private LinearLayout pro_back;
    private Button s_bt;
    private EditText s_et;
    private TextView textView1;
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Mode from the intent: 0, 1 or 2 pick the page and the post endpoint; any other value loads
     * no page and sends no post.
     */
    private int come;
    private BaseEvent baseEvent;
    /**
     * Fixed at construction from baseEvent.baseUrl and used only for the mode 0 POST loads.
     */
    private String URL;
    private String sessionid;
    /**
     * Boxed so onClick can call toString on them when filling the post parameters.
     */
    private Integer type;
    private Integer id;

    /**
     * Runs before onCreate, so baseEvent must be created here for URL to be built from its
     * baseUrl.
     */
    public CommentActivity() {
        super();
        baseEvent = new BaseEvent();
        URL = baseEvent.baseUrl + "/detail/words/list";
        sessionid = "";
        type = 0;
        id = 0;
    }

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
     * Reloads the list when the user comes back to this screen, re-reading the session id first so
     * a value stored while this activity was stopped is the one sent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        new Thread(){
            @Override
            public void run() {
                // The reload is posted back to the UI thread because the WebView may only be
                // touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sessionid =  mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                        if (come==0) {
                            // With type 3, id 7 and session "s" the POST body is the UTF-8 bytes
                            // of "columnId=3&recordId=7&cookieSessionId=s".
                            webview.postUrl(URL, EncodingUtils.getBytes("columnId="+String.valueOf(type)+"&recordId="+String.valueOf(id)+"&cookieSessionId="+sessionid,"UTF-8"));
                        }else if (come==1){
                            webview.loadUrl(baseEvent.baseUrl+"/column/comment/"+String.valueOf(type)+"/"+String.valueOf(id)+"/list");
                        }else if (come==2){
                            webview.loadUrl(baseEvent.baseUrl+"/column/general/comment/"+String.valueOf(id)+"/list");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The session id and the extras must be read before setwebview, which builds the first request
     * from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        Workaround.assistActivity(this);
        mSharePreferenceUtil=new SharedPreferencesHelper(this);
        sessionid=mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        //得到传递的type、id和come
        Intent intent = getIntent();
        // A missing extra becomes 0, so an intent without "come" opens mode 0.
        type = intent.getIntExtra("type", 0);
        id = intent.getIntExtra("id", 0);
        come = intent.getIntExtra("come", 0);
        // Binds views before the title is set below, since textView1 is assigned only in
        // findMyView.
        findMyView();
        // Mode 0 gets the message title; modes 1 and 2 share the comment title.
        if (come==0){
            textView1.setText("留言");
        }else{
            textView1.setText("评论");
        }
        setwebview(type,id,sessionid,come);

    }

    /**
     * Both the back area and the send button route their clicks to onClick.
     */
    private void findMyView() {
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        textView1 = (TextView) findViewById(R.id.textView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        s_et = (EditText) findViewById(R.id.s_et);
        s_bt = (Button) findViewById(R.id.s_bt);

        pro_back.setOnClickListener(this);
        s_bt.setOnClickListener(this);
    }

    /**
     * The parameters shadow the fields of the same names; onCreate passes the field values, so
     * both hold the same data here.
     */
    private void setwebview(int type, int id, String sessionid, int come) {
        webview = (WebView) findViewById(R.id.webview);
        //访问网络是会出现网页无法加载错误，所以要进行以下设置
        //    第一步：获取webSettings
        WebSettings webSettings = webview.getSettings();
        //第二步：js脚本的支持
        webSettings.setJavaScriptEnabled(true);
        //第三步：允许加载网络图片
        webview.getSettings().setBlockNetworkImage(false);
        // Mixed content mode exists only from Lollipop. An HTTPS page loads no HTTP
        // resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Exposes the @JavascriptInterface methods of this activity (toReload, toReply) to page
        // script under the name android_jump.
        webview.addJavascriptInterface(this, "android_jump");
        //第四步：禁止使用缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app can
        // handle it, a toast says so.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                OutsideApps.start(CommentActivity.this, intent);
            }
        });

        // Cache files are removed before the first load, which, with LOAD_NO_CACHE above, makes
        // the list come from the server.
        clearWebViewCache();

        // Same mode choice as onRestart: mode 0 POSTs the form body, modes 1 and 2 GET a path
        // built from type and id.
        if (come==0) {
            webview.postUrl(URL, EncodingUtils.getBytes("columnId="+type+"&recordId="+id+"&cookieSessionId="+sessionid,"UTF-8"));
        }else if (come==1){
            webview.loadUrl(baseEvent.baseUrl+"/column/comment/"+type+"/"+id+"/list");
        }else if (come==2){
            webview.loadUrl(baseEvent.baseUrl+"/column/general/comment/"+id+"/list");
        }
        // Progress of 100 hides the bar; any lower value shows it and sets its progress to that
        // value.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    //页面加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    //加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

        });

    }
    //删除当前所有的 webview 缓存文件
    public void clearWebViewCache(){
        //清理Webview缓存数据库
        try {
            // Each database is deleted by name; an exception from either is printed and the
            // directory cleanup below still runs.
            this.getApplication().deleteDatabase("webview.db");
            this.getApplication().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(this.getApplication().getFilesDir().getAbsolutePath()+"/webcache");
        Log.e("aaa", "appCacheDir path="+appCacheDir.getAbsolutePath());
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
     * Deletes depth-first: each child of a directory is removed through this same method before
     * the directory itself, because File.delete fails on a directory that still has entries.
     */
    public void deleteFile(File file) {
        Log.i("aaa", "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if ( file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Removes the directory once its children are gone.
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.s_bt:
                // An empty text box shows a prompt and sends nothing.
                if (s_et.getText().toString()==null||s_et.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入发表内容", Toast.LENGTH_SHORT).show();
                }else{
                    // The mode picks endpoint and parameters; modes 0 and 1 send columnId and
                    // recordId, while mode 2 sends only colplateRecordId.
                    switch (come) {
                        case 0:
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("cookieSessionId",  sessionid);
                            map.put("content",  s_et.getText().toString());
                            map.put("columnId",  type.toString());
                            map.put("recordId",  id.toString());
                            HttpOK.getInstance(this.getApplicationContext()).requestAsyn("save/detail/words", 1, map, new ReqCallBack<Object>() {

                                @Override
                                public void onReqSuccess(Object result) {
                                    if(result != null) {
                                        result.toString();
                                        try {
                                            JSONObject json = new JSONObject(result.toString());
                                            String code = json.getString("code");
                                            String msg = json.getString("msg");
                                            // Only code "100" reloads the list and toasts the
                                            // server's msg; any other code is ignored, and a reply
                                            // lacking code or msg throws JSONException, which is
                                            // printed.
                                            if (code.equals("100")) {
                                                // Reloads with the same POST body as the first load
                                                // so the new message appears.
                                                webview.postUrl(URL, EncodingUtils.getBytes("columnId="+String.valueOf(type)+"&recordId="+String.valueOf(id)+"&cookieSessionId="+sessionid,"UTF-8"));
                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                @Override
                                public void onReqFailed(String errorMsg) {
                                    // A failed request is only logged; the page and text box stay
                                    // as they are.
                                    LogUtil.e(errorMsg);
                                }
                            });
                            break;
                        case 1:
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("cookieSessionId",  sessionid);
                            map1.put("content",  s_et.getText().toString());
                            map1.put("columnId",  type.toString());
                            map1.put("recordId",  id.toString());

                            HttpOK.getInstance(this.getApplicationContext()).requestAsyn("column/comment/save/json", 1, map1, new ReqCallBack<Object>() {

                                @Override
                                public void onReqSuccess(Object result) {
                                    if(result != null) {
                                        result.toString();
                                        try {
                                            JSONObject json = new JSONObject(result.toString());
                                            String code = json.getString("code");
                                            String msg = json.getString("msg");
                                            if (code.equals("100")) {
                                                webview.loadUrl(baseEvent.baseUrl+"/column/comment/"+String.valueOf(type)+"/"+String.valueOf(id)+"/list");
                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                @Override
                                public void onReqFailed(String errorMsg) {
                                    LogUtil.e(errorMsg);
                                }
                            });
                            break;
                        case 2:
                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("cookieSessionId",  sessionid);
                            map2.put("content",  s_et.getText().toString());
                            map2.put("colplateRecordId",  id.toString());
                            HttpOK.getInstance(this.getApplicationContext()).requestAsyn("column/general/comment/save/comment/json", 1, map2, new ReqCallBack<Object>() {

                                @Override
                                public void onReqSuccess(Object result) {
                                    if(result != null) {
                                        result.toString();
                                        try {
                                            JSONObject json = new JSONObject(result.toString());
                                            String code = json.getString("code");
                                            String msg = json.getString("msg");

                                            if (code.equals("100")) {
                                                webview.loadUrl(baseEvent.baseUrl+"/column/general/comment/"+String.valueOf(id)+"/list");
                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // In mode 2 a failed request is ignored without logging.
                                @Override
                                public void onReqFailed(String errorMsg) {

                                }
                            });
                            break;
                    }
                }


                break;
        }
    }

    /**
     * Page script supplies the column and record ids, so the reload may target a different record
     * than the intent did; the mode still comes from the come field. Bridge methods are called off
     * the UI thread, so the WebView work is posted to the UI thread.
     */
    @JavascriptInterface
    public void toReload(int mycolumn_temting, int id_detail) {
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (come==0) {
                            webview.postUrl(URL, EncodingUtils.getBytes("columnId="+String.valueOf(mycolumn_temting)+"&recordId="+String.valueOf(id_detail)+"&cookieSessionId="+sessionid,"UTF-8"));
                        }else if (come==1){
                            webview.loadUrl(baseEvent.baseUrl+"/column/comment/"+String.valueOf(mycolumn_temting)+"/"+String.valueOf(id_detail)+"/list");
                        }else if (come==2){
                            webview.loadUrl(baseEvent.baseUrl+"/column/general/comment/"+String.valueOf(id_detail)+"/list");
                        }
                    }
                });
            }
        }
                .start();
    }
    /**
     * Opens ReplyActivity for the record id given by the page, passing the current mode along.
     */
    @JavascriptInterface
    public void toReply(int id_detail) {
        startActivity(new Intent(getApplicationContext(), ReplyActivity.class).putExtra("id", id_detail).putExtra("come", come));
    }
}
