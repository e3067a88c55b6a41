/*
 * Shows a column list in a WebView by POSTing a form (column code, area, title, time range,
 * session id) to a list path under BaseEvent's base URL, and reports the column's flag, title and
 * code to the host HomeMulActivity1 through SSEARSHIV. onCreate must run first: it reads the
 * session id from shared preferences and the "id" argument into MulFlag, which switchjudge maps to
 * a code and title before setwebview loads. Loading starts in onCreateView for some flags, on the
 * first visible hint after each view creation, or when the host calls switchjudge1 with new
 * filters. Same-origin links stay in the WebView, and page scripts reach toActivity through the
 * "android_jump" bridge.
 */
package com.evnetec.view.tebview1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.HomeMulActivity1;
import com.evnetec.activityproject.fra1.activity.MulDetailActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;

import org.apache.http.util.EncodingUtils;

public class NewsFragment extends Fragment {

    /**
     * Form body prefix "type=1&code=..." set by switchjudge; it stays empty when MulFlag is
     * outside 1 to 16.
     */
    private String postDate = "";
    private String zh_code = "";
    /**
     * Used as the area only when city_data is empty; these filter fields are set through
     * switchjudge1 and may arrive as null.
     */
    private String province_data = "";

    private String provinceId = "";
    private String city_data = "";
    private String endTime = "";
    private String stitle = "";
    private String startTime = "";
    String sessionId = "";

    private boolean hasCreateView;
    /**
     * Set true on the first visible hint and reset only by initVariable in onCreateView, so a
     * reload on visibility happens once per created view.
     */
    private boolean isFragmentVisible;

    private WebView webview;
    View view;
    /**
     * Read from the "id" argument in onCreate; it chooses the column in switchjudge and is
     * reported to the host.
     */
    private int MulFlag;

    String zh_title = "";
    /**
     * Cast in onCreate, so attaching this fragment to any other activity type throws
     * ClassCastException there.
     */
    HomeMulActivity1 mulActivity1;

    /**
     * Hints that arrive while view is still null are ignored. On a visible hint the page reloads
     * only if this view has not been visible yet, but the host is told the flag, title and code on
     * every visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (view != null) {
            hasCreateView = true;
            if (isVisibleToUser) {
                onFragmentVisibleChange(true);

                if (!isFragmentVisible) {
                    switchjudge();
                }
                mulActivity1.SSEARSHIV(MulFlag, zh_title, zh_code);
                isFragmentVisible = true;
            } else {
                if (isFragmentVisible) {
                    onFragmentVisibleChange(false);
                }
            }
        }
    }


    private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }

    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * getArguments() must be non-null; a missing "id" yields 0, which falls to switchjudge's
     * default branch and posts with an empty code prefix.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesHelper helpe = new SharedPreferencesHelper(getActivity());
        sessionId = helpe.getString(SPUserEntity.SESSIONID, "");

        MulFlag = getArguments().getInt("id");
        mulActivity1 = (HomeMulActivity1) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
        initVariable();
        // For these flags the page loads and the host is updated at once; other flags wait for
        // setUserVisibleHint.
        if (MulFlag == 1 || MulFlag == 5 || MulFlag == 2 || MulFlag == 3 || MulFlag == 13 || MulFlag == 6 || MulFlag == 7 || MulFlag == 9) {
            switchjudge();
            mulActivity1.SSEARSHIV(MulFlag, zh_title, zh_code);
        }


        return view;
    }

    /**
     * Stores the host's filters and reloads. onCreateView must have run, because setwebview looks
     * up the WebView inside view.
     */
    public void switchjudge1(String province_data, String city_data, String startTime, String endTime, String stitle) {
        this.province_data = province_data;
        this.city_data = city_data;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stitle = stitle;
        switchjudge();
    }
    /**
     * Example: MulFlag 2 sets postDate to "type=1&code=ZH000008" and zh_code to "&code=ZH000008".
     * The default branch still loads, using whatever the fields already hold.
     */
    private void switchjudge() {
        switch (MulFlag) {
            case 1:
                postDate = "type=1&code=ZH000001";
                zh_code = "&code=ZH000001";
                zh_title = "大件事";
                break;
            case 2:
                postDate = "type=1&code=ZH000008";
                zh_code = "&code=ZH000008";
                zh_title = "工程生活区";
                break;
            case 3:
                postDate = "type=1&code=ZH000010";
                zh_code = "&code=ZH000010";
                zh_title = "乐趣同享";
                break;
            case 4:
                postDate = "type=1&code=ZH000017";
                zh_code = "&code=ZH000017";
                zh_title = "吃香喝辣";
                break;
            case 5:
                postDate = "type=1&code=ZH000002";
                zh_code = "&code=ZH000002";
                zh_title = "政策法规";
                break;
            case 6:
                postDate = "type=1&code=ZH000009";
                zh_code = "&code=ZH000009";
                zh_title = "同行故事";
                break;
            case 7:
                postDate = "type=1&code=ZH000014";
                zh_code = "&code=ZH000014";
                zh_title = "娱乐八卦";
                break;
            case 8:
                postDate = "type=1&code=ZH000018";
                zh_code = "&code=ZH000018";
                zh_title = "你问我答";
                break;
            case 9:
                postDate = "type=1&code=ZH000019";
                zh_code = "&code=ZH000019";
                zh_title = "工程图展";
                break;
            case 10:
                postDate = "type=1&code=ZH000020";
                zh_code = "&code=ZH000020";
                zh_title = "感动时刻";
                break;
            case 11:
                postDate = "type=1&code=ZH000021";
                zh_code = "&code=ZH000021";
                zh_title = "酒类知识";
                break;
            case 12:
                postDate = "type=1&code=ZH000023";
                zh_code = "&code=ZH000023";
                zh_title = "困难求助";
                break;
            case 13:
                postDate = "type=1&code=ZH000013";
                zh_code = "&code=ZH000013";
                zh_title = "工作图照";
                break;
            case 14:
                postDate = "type=1&code=ZH000011";
                zh_code = "&code=ZH000011";
                zh_title = "薪资对比";
                break;
            case 15:
                postDate = "type=1&code=ZH000022";
                zh_code = "&code=ZH000022";
                zh_title = "历史故事";
                break;
            case 16:
                postDate = "type=1&code=ZH000015";
                zh_code = "&code=ZH000015";
                zh_title = "远帆综合";
                break;
            default:
                break;
        }
        setwebview(BaseEvent.getBaseUrlOr("https://m.columns.example") + "/column/general/list");
    }

    @SuppressLint("JavascriptInterface")
    private void setwebview(String URL) {
        // Runs on every load, so it reapplies the settings and replaces both clients on the same
        // WebView.
        webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //此方法可以在页面创建一个辅助对象，页面上的JS脚本可以调用后台接口（可以用来实现js 调用 java）
        //第一个参数是定义的一个类（Java代码定义但是可以在JS中调用的），第二个参数是脚本代码中需要使用到接口
        webview.addJavascriptInterface(this, "android_jump");
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Nulls become empty strings; otherwise concatenation would send the text null, and
        // city_data.equals would throw.
        if (province_data==null){
            province_data="";
        }
        if (city_data==null){
            city_data="";
        }
        if (stitle==null){
            stitle="";
        }

        if (startTime==null){
            startTime="";
        }
        if (endTime==null){
            endTime="";
        }

        // A non-empty city overrides the province as the area. Example: city_data "" and
        // province_data "P" give postDate + "&area=P&title=&stime=&etime=&cookieSessionId=" +
        // sessionId, sent as UTF-8 bytes.
        if (!city_data.equals("")) {
            webview.postUrl(URL, EncodingUtils.getBytes(postDate + "&area=" + city_data+ "&title=" + stitle + "&stime=" + startTime + "&etime=" + endTime + "&cookieSessionId=" + sessionId, "UTF-8"));
        } else {
            webview.postUrl(URL, EncodingUtils.getBytes(postDate + "&area=" + province_data + "&title=" + stitle + "&stime=" + startTime + "&etime=" + endTime + "&cookieSessionId=" + sessionId, "UTF-8"));
        }
        final String baseUrl = URL;
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The session id goes to the page's getSessionId function only after a page whose
                // scheme and host match the posted URL.
                if (isSameOrigin(url, baseUrl)) {
                    webview.loadUrl("javascript:getSessionId(\"" + sessionId + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isSameOrigin(url, baseUrl)) {
                    view.loadUrl(url);
                } else {
                    OutsideApps.start(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    /**
     * Compares scheme and host case-insensitively and ignores port and path. For example, the same
     * host over http against an https base gives false, and a base without a host gives false.
     */
    private static boolean isSameOrigin(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri origin = Uri.parse(base);
        return origin.getHost() != null && origin.getHost().equalsIgnoreCase(target.getHost())
                && origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(target.getScheme());
    }

    //用@JavascriptInterface修饰，让JS进行调用
    @JavascriptInterface
    public void toActivity(int id) {
        // Called from page scripts as android_jump.toActivity(id); the page-supplied id is passed
        // on as the "id" extra.
        startActivity(new Intent(getActivity(), MulDetailActivity.class).putExtra("id", id));
    }

}
