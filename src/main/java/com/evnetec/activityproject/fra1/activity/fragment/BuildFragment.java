/*
 * Shows a server-rendered list page in a WebView, posting search filters and the stored session id
 * as form data. flag_fragment, read from the arguments, picks between two page families and their
 * filters; flag picks the general or the /me/ variant of each. setwebview rebuilds the post body
 * and reloads on create, on resume, after okSearch or okSearch2, and when the page calls toReload.
 * The page talks back through the JavaScript object "android_jump", whose methods open detail or
 * edit screens, external links, a toast or a reload. A load error puts an error view into the
 * WebView's parent, and the next clean load removes it.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.BuildingMarketDetailActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

public class BuildFragment extends Fragment {

    private WebView webview;
    private ProgressBar progressBar;
    /**
     * Read from shared preferences on create, on resume and in toReload, then posted as
     * cookieSessionId and passed to the page after each load.
     */
    private String sessionId = "";
    private com.google.gson.Gson gson = new Gson();
    private String getArea;
    private BaseEvent baseEvent = new BaseEvent();
    private TextView textView1;
    private String URL =baseEvent.getBaseUrl()+ "/column/market/list";
    private String URLme = baseEvent.getBaseUrl() + "/column/market/me/list";
    private String URL2 = baseEvent.getBaseUrl() + "/column/market/insale/list";
    private String URL2me = baseEvent.getBaseUrl()+ "/column/market/insale/me/list";
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * From the "flag" argument: 0 posts to the general list URL, 1 to the /me/ one, and any other
     * value posts nothing.
     */
    private int get_flag = 0;
    private String postData = "";
    private LinearLayout pro_back;
    private String provinceId = "";
    private String sessionid = "";
    private Integer type_id = 0;
    private String title_str = "";
    private String province_data = "";
    private String city_data = "";
    private String type_idstr = "";
    private String cost_str = "";
    private String costupper_str = "";
    private String startTime = "";
    private String endTime = "";
    /**
     * From the "flag_fragment" argument: 0 uses URL or URLme with type and cost filters, 1 uses
     * URL2 or URL2me with start and end times. It also decides what the bridge methods open.
     */
    private int flag_fragment;
    private ImageView add_iv;

    /**
     * Stores the filters for the flag_fragment 0 page and reloads at once. A null or zero typeid
     * clears the type filter, so 5 posts typeId=5 while 0 posts typeId= with no value.
     */
    public void okSearch(String title, String pro_data, String ct_data, Integer typeid, String cost, String costupper) {
        title_str = title;
        province_data = pro_data;
        city_data = ct_data;
        if (typeid != null && typeid != 0) {
            type_idstr = typeid + "";
        } else {
            type_idstr = "";
        }

        cost_str = cost;
        costupper_str = costupper;

        setwebview(get_flag);
    }

    /**
     * Does the same as okSearch for the flag_fragment 1 page, with start and end times in place of
     * type and cost.
     */
    public void okSearch2(String title, String pro_data, String ct_data, String stime, String etime) {
        title_str = title;
        province_data = pro_data;
        city_data = ct_data;
        startTime = stime;
        endTime = etime;

        setwebview(get_flag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());       //统计时长
        // Refreshing here picks up a session stored while the fragment was paused.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        setwebview(get_flag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.biddingfragment, container, false);
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // The fragment must be created with an arguments bundle; missing "flag" and
        // "flag_fragment" values default to 0.
        Bundle bundle = getArguments();
        getArea = bundle.getString("global_area");
        get_flag = bundle.getInt("flag", 0);
        flag_fragment = bundle.getInt("flag_fragment", 0);

        // Views must be looked up before setwebview, which uses both webview and progressBar.
        findMyView(view);
        setwebview(get_flag);
        return view;
       }



    private void findMyView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webview = (WebView) view.findViewById(R.id.webview);
    }

    /**
     * Each call reapplies the settings, the bridge and both clients, then posts the current
     * filters. The parameter shadows the field of the same name.
     */
    private void setwebview(int get_flag) {
        //WebView设置
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The page calls the @JavascriptInterface methods below through this name.
        webview.addJavascriptInterface(this, "android_jump");
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        switch (flag_fragment) {
            case 0:
                // A chosen city is sent as area instead of the province, so with city "" and
                // province "P" the body carries area=P.
                if (!city_data.equals("")) {
                    postData = "title=" + title_str + "&area=" + city_data + "&typeId=" + type_idstr + "&cost=" + cost_str + "&costupper=" + costupper_str + "&cookieSessionId=" + sessionId;
                } else {
                    postData = "title=" + title_str + "&area=" + province_data + "&typeId=" + type_idstr + "&cost=" + cost_str + "&costupper=" + costupper_str + "&cookieSessionId=" + sessionId;
                }


                if (get_flag == 0) {
                    webview.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));       //Post方法提交数据
                } else if (get_flag == 1) {
                    webview.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));       //Post方法提交数据

                }
                break;
            case 1:
                if (!city_data.equals("")) {
                    postData = "title=" + title_str + "&area=" + city_data + "&stime=" + startTime + "&etime=" + endTime + "&cookieSessionId=" + sessionId;
                } else {
                    postData = "title=" + title_str + "&area=" + province_data + "&stime=" + startTime + "&etime=" + endTime + "&cookieSessionId=" + sessionId;
                }

                if (get_flag == 0) {
                    webview.postUrl(URL2, EncodingUtils.getBytes(postData, "UTF-8"));       //Post方法提交数据

                } else if (get_flag == 1) {
                    webview.postUrl(URL2me, EncodingUtils.getBytes(postData, "UTF-8"));       //Post方法提交数据

                }
                break;
            default:
                break;
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at each start, so onPageFinished can tell whether this load reached
                // onReceivedError.
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A clean load removes the view with id error_page from the WebView's parent, if
                // there is one.
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // The page must define a global getSessionId function to receive the session.
                webview.loadUrl("javascript:getSessionId(\"" + sessionId + "\")");
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to the base host over http or https stay in the WebView. Other hosts and
                // schemes go to an outside app, and when none can handle them the exception is
                // only logged.
                if (isAppPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true keeps the WebView from navigating on its own, since each branch
                // above has already handled the URL.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            boolean mIsErrorPage;
            View mErrorView;

            // Removes children from the front until one remains, then puts the error view in front
            // of it, filling the parent. The parent must be a LinearLayout.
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
                // The error view is inflated once and reused on later failures.
                if (mErrorView == null) {
                    mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
                }
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent and otherwise shown with the current value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    //设置进度值
                    progressBar.setProgress(newProgress);

                }

            }  //设置progressBar的进度

        });

    }

    /**
     * Compares the host case-insensitively with the base URL's host and accepts only http or
     * https, so a null URL, a URL with no host, or a tel: link gives false.
     */
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseEvent.getBaseUrl());
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(base.getHost())
                && ("https".equalsIgnoreCase(target.getScheme()) || "http".equalsIgnoreCase(target.getScheme()));
    }

    @JavascriptInterface
    public void toActivity(int id) {
        // Other flag_fragment values open nothing; the chosen value is forwarded to the detail
        // screen.
        switch (flag_fragment){
            case 0:
                startActivity(new Intent(getActivity(), BuildingMarketDetailActivity.class).putExtra("id", id).putExtra("flag_fragment",0));
                break;
            case 1:
                startActivity(new Intent(getActivity(), BuildingMarketDetailActivity.class).putExtra("id", id).putExtra("flag_fragment",1));
                break;
        }
    }

    @JavascriptInterface
    public void toModify(int id) {
        // The MsgPul value sent to H5PublicActivity differs by page family: 3 for flag_fragment 0
        // and 14 for 1.
        switch (flag_fragment){
            case 0:
                startActivity(new Intent(getActivity(), H5PublicActivity.class).putExtra("MsgPul", 3).putExtra("id", id));
                break;
            case 1:
                startActivity(new Intent(getActivity(), H5PublicActivity.class).putExtra("MsgPul", 14).putExtra("id", id));
                break;
        }
    }

    /**
     * Shows a short toast with the fixed text below whenever the page calls it.
     */
    @JavascriptInterface
    public void toDelShow() {
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void toExWeb(String url) {
        // Any URL from the page is opened; with no handling app, a short message says so.
        Uri uri = Uri.parse(url);
        OutsideApps.start(getActivity(), new Intent(Intent.ACTION_VIEW, uri));
    }

    @JavascriptInterface
    public void toReload(int id) {
        // The id is ignored; the page is simply reloaded with a fresh session. The bridge calls
        // this on its own thread, and the WebView is touched only on the UI thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sessionId= mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                setwebview(get_flag);
            }
        });
    }

}
