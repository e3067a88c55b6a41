/*
 * Shows a server-rendered invitation list in a WebView and posts the list request again whenever a
 * filter changes. The filter state lives in four fields: area, job name, time and session id. Each
 * call to setwebview turns them into a form body posted to the list URL. Area is picked in a
 * panel: a province dialog, then a city dialog loaded for the chosen province id, then an OK
 * button. Job type comes from a dialog built from a server list, and time is requested from the
 * hosting activity through CallBackValue1 and set through setTime. The page can open an
 * invitation's detail screen through the android_jump JavaScript bridge.
 */
package com.evnetec.activityproject.fra1.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.fra1.activity.InvitationDetailActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.JobBag;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;

import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * Fragment for the list whose request path carries 0 and whose detail screens are opened with flag
 * 1; it is its own click listener for the filter bar and the area panel.
 */
public class Invitation1 extends Fragment implements View.OnClickListener {
    private WebView webview;
    private Context mContext;
    private TextView function_tv1, function_tv2, function_tv3;
    private RelativeLayout dq_bk;
    private TextView dq_sf;
    private TextView dq_cs;
    private Button dq_ok;
    //  向Activity回传数据的回调
    CallBackValue1 callBackValue;
    /**
     * Created in onCreateView and read again in onResume, so onResume relies on onCreateView
     * having run first.
     */
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Posted as cookieSessionId with every list request; refreshed from preferences on each
     * resume.
     */
    private String sessionId = "";//会话ID
    private BaseEvent be = new BaseEvent();
    /**
     * Built once per instance from the base URL; besides being the POST target, its host is the
     * reference for isBaseHost.
     */
    private String URL = be.getBaseUrl() + "/column/job/invite/0/me/list";
    /**
     * Area name posted as "area"; stays empty when no argument was passed or the nationwide
     * province was chosen, otherwise holds the last city picked.
     */
    private String getArea = "";//获取地区值
    private String jobName = "";//职位名称值
    /**
     * Only changed by setTime.
     */
    private String time = "";
    private Gson gson = new Gson();
    /**
     * Empty until a province is picked; the city click checks it for empty and for "0" before
     * building the city request path.
     */
    private String provinceId = "";//点击查询省份获取的ID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement CallBackValue1, otherwise this cast throws
        // ClassCastException on attach.
        callBackValue = (CallBackValue1) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session id so a value stored in preferences while the fragment was in the
        // background is the one posted.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Posts the list again on every resume; since onResume follows onCreateView, a newly
        // created fragment posts once from each.
        setwebview(getArea, jobName, time, sessionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation1, container, false);
        // Must happen before the session id read below and before any onResume.
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());//初始化mSharePreferenceUtil
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        webview = (WebView) view.findViewById(R.id.webview);
        function_tv1 = (TextView) view.findViewById(R.id.function_tv1);
        function_tv2 = (TextView) view.findViewById(R.id.function_tv2);
        function_tv3 = (TextView) view.findViewById(R.id.function_tv3);
        dq_bk = (RelativeLayout) view.findViewById(R.id.dq_bk);//地区弹出框
        dq_sf = (TextView) view.findViewById(R.id.dq_sf);//地区省份
        dq_cs = (TextView) view.findViewById(R.id.dq_cs);//地区城市
        dq_ok = (Button) view.findViewById(R.id.dq_ok);//地区确定按钮
        function_tv1.setOnClickListener(this);
        function_tv2.setOnClickListener(this);
        function_tv3.setOnClickListener(this);
        dq_sf.setOnClickListener(this);
        dq_cs.setOnClickListener(this);
        dq_ok.setOnClickListener(this);
        //接收传递过来的getArea(地区名称)
        getArea = this.getArguments().getString("global_area");
        // A missing argument is normalised to an empty string so the form body gets "area="
        // instead of "area=null", and the bar shows the generic area label.
        if (getArea != "" && getArea != null) {
            function_tv1.setText(getArea);
        } else {
            getArea = "";
            function_tv1.setText("地区");
        }
        setwebview(getArea, jobName, time, sessionId);
        return view;
    }

    /**
     * Reconfigures the WebView and starts a fresh POST on each call; the parameters shadow the
     * fields of the same names, so callers pass the current field values.
     */
    private void setwebview(String getArea, String jobName, String time,String sessionId) {
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW exists only from API 21. Below that, the older
            // default mixed-content behaviour applies.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes this fragment to page JavaScript under the name android_jump, which is how the
        // page reaches toInvitation.
        webview.addJavascriptInterface(this, "android_jump");
        // Skips the cache so each POST with new filters fetches a fresh list.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the WebView; the URL is wrapped in a view
                // intent for another app.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Hands every download to an external app; with none that can open the URL, a
                // short message says so.
                OutsideApps.start(getActivity(), intent);
            }
        });
        String postData = "area=" + getArea + "&jobName=" + jobName + "&time=" + time+"&cookieSessionId="+ sessionId;
        // The body is sent as UTF-8 bytes. For example, area "", job "全部", time "" and session
        // "s1" post "area=&jobName=全部&time=&cookieSessionId=s1".
        webview.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the list's own host stay in this WebView; any other host, or a URL with
                // no host, is offered to an external app.
                if (isBaseHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // With no app to open the link, the failure is only logged and the page
                        // stays where it was.
                        Log.e("aaa", e.toString());
                    }
                }
                // Returning true in both branches means the WebView never navigates on its own;
                // same-host pages load only through the explicit loadUrl above.
                return true;
            }
        });

        // Installed but the progress callback does nothing.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

    }

    /**
     * Compares hosts case-insensitively; Uri.getHost returns null for URLs such as "mailto:x", so
     * those count as foreign.
     */
    private boolean isBaseHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(URL).getHost());
    }

    /**
     * 点击切换地区的popu弹出框
     */
    @Override
    public void onClick(View view) {
        // Each branch changes filter state, opens a dialog, or asks the activity for a time; only
        // some of them post the list again.
        switch (view.getId()) {
            case R.id.function_tv1://地区
                // 区域
                dq_bk.setVisibility(View.VISIBLE);
                break;
            case R.id.function_tv2://职位
                // 职位
                HashMap<String, String> maptv2 = new HashMap<>();
                // Loads job types asynchronously; the dialog appears only after the reply arrives.
                HttpOK.getInstance(getActivity()).requestAsyn("column/job/get/type", 1, maptv2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // Skips building a dialog when the fragment is no longer attached, since
                        // getActivity() would be null.
                        if (getActivity() == null) return; // 回复到达前已离开此页
                        String str = result.toString();
                        JobBag jobBag = gson.fromJson(str, JobBag.class);
                        String code = jobBag.getCode();
                        String msg = jobBag.getMsg();
                        // Only code "100" leads to a dialog; any other code, or a failed request,
                        // leaves the job filter unchanged with no message.
                        if (code.equals("100")) {
                            List<JobBag.JobBagData> list2 = jobBag.getJobBagData();
                            // One extra slot holds the "全部" entry at index 0 with id 0. For
                            // example, two server types A and B give items ["全部", A, B], so dialog
                            // index i maps to server entry i-1.
                            final String[] str_items = new String[list2.size() + 1];
                            final int[] str_itemids = new int[list2.size() + 1];
                            str_items[0] = "全部";
                            str_itemids[0] = 0;
                            for (int i = 0; i < list2.size(); i++) {
                                str_itemids[i + 1] = list2.get(i).getId();
                                str_items[i + 1] = list2.get(i).getName();
                            }
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The shown label itself becomes jobName, so choosing "全部"
                                    // posts jobName=全部 rather than an empty value.
                                    function_tv2.setText(str_items[which]);
                                    //获取点击职位名称
                                    jobName = str_items[which];
                                    //同时回传给webview再请求一次
                                    setwebview(getArea, jobName, time, sessionId);
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
                break;
            case R.id.function_tv3://时间
                // Time is picked by the activity; this fragment passes 1 and only receives a value
                // through setTime.
                callBackValue.SendMessageValue1(1);
                break;
            case R.id.dq_sf:
                HashMap<String, String> map = new HashMap<>();
                // Loads the province list; each tap on the province label issues a new request.
                HttpOK.getInstance(getActivity()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        if (getActivity() == null) return; // 回复到达前已离开此页
                        String str = result.toString();
                        Province province = gson.fromJson(str, Province.class);
                        String code = province.getCode();
                        String msg = province.getMsg();
                        final List<Province.DataProvince> list = province.getData();
                        // Names are kept in list order, so the dialog index also selects the
                        // matching province object for its id.
                        final String[] str_items = new String[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            str_items[i] = list.get(i).getName();
                        }
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /*单击一下后首先获取省份名称*/
                                dq_sf.setText(str_items[which]);
                                // Stores the id even for the nationwide entry, so a later city tap
                                // sees the value and takes the matching branch.
                                provinceId = list.get(which).getId().toString();//获取省份ID
                                //当省份值为全国时执行，将全国刷入地区
                                if (str_items[which].equals("全国")) {
                                    //当点击省份为全国时
                                    dq_sf.setText(str_items[which]);
                                    // Picking "全国" applies at once: the panel closes, the area
                                    // clears and the list is posted, without waiting for OK.
                                    function_tv1.setText(str_items[which]);
                                    dq_bk.setVisibility(View.GONE);
                                    getArea = "";
                                    dq_cs.setText("选择城市");
                                    setwebview(getArea, jobName, time, sessionId);
                                } else {
                                    //当点击省份值不等于全国时
                                    dq_sf.getText().toString();
                                    // For any other province the city label is reset, and the area
                                    // still holds the previous city until a new city is chosen.
                                    dq_cs.setText("选择城市");
                                }
                            }
                        }).show();
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
                break;
            case R.id.dq_cs:
                // A city list needs a province first; with none picked only a toast is shown.
                if (!provinceId.equals("") && provinceId != null) {
                    // Province id "0" resets the panel labels and sends no request.
                    if (provinceId.equals("0")) {
                        dq_sf.setText("全国");
                        dq_cs.setText("选择城市");
                    } else {
                        if (!provinceId.equals("0") && provinceId != "") {
                            //正常城市值
                            HashMap<String, String> map2 = new HashMap<>();
                            map2.put("", "");
                            /**
                             * 拼接动态URL方法
                             */
                            HttpOK.getInstance(getActivity()).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    if (getActivity() == null) return; // 回复到达前已离开此页
                                    if (result != null) {
                                        String str = result.toString();
                                        City city = gson.fromJson(str, City.class);
                                        String code = city.getCode();
                                        String msg = city.getMsg();
                                        final List<City.DataCity> list2 = city.getData();
                                        final String[] str_items = new String[list2.size()];
                                        final String[] str_itemids = new String[list2.size()];
                                        for (int i = 0; i < list2.size(); i++) {
                                            str_items[i] = list2.get(i).getName();
                                            str_itemids[i] = list2.get(i).getId();
                                        }
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                                        builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dq_cs.setText(str_items[which]);
                                                // The picked city becomes the area but nothing is
                                                // posted yet; the list reloads only when OK is
                                                // pressed.
                                                getArea = dq_cs.getText().toString();
                                            }
                                        }).show();
                                    }
                                }

                                @Override
                                public void onReqFailed(String errorMsg) {
                                    // Failures are logged only; the city label keeps its previous
                                    // text.
                                    Log.e("aaa", errorMsg);
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "请选择省份", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dq_ok:
                //点击地区OK键，popu弹窗消失
                dq_bk.setVisibility(View.GONE);
                // Posts with whatever area is current, which may still be the previous one if no
                // city was picked; the bar label changes only for a non-empty area.
                setwebview(getArea, jobName, time, sessionId);
                if (getArea != "") {
                    function_tv1.setText(getArea);
                }
                break;
        }
    }

    /**
     * 接收Activity传来的时间值
     *
     * @param mtime
     */
    public void setTime(String mtime) {
        // Stores the time and posts the list with it right away, then shows it in the bar.
        time = mtime;
        setwebview(getArea, jobName, time, sessionId);
        function_tv3.setText(time);
    }

    // 声明回调接口
    public interface CallBackValue1 {
        /**
         * Implemented by the hosting activity; the int tells it which list fragment asked for a
         * time.
         */
        public void SendMessageValue1(int i);
    }

    /**
     * 供网页调用，打开邀请详情
     * flag 标记来源页面
     */
    @JavascriptInterface
    public void toInvitation(int id) {
        // Runs when page JavaScript calls android_jump.toInvitation, on a WebView thread rather
        // than the UI thread; flag 1 marks this list as the source and id is passed on to the
        // detail screen.
        startActivity(new Intent(getActivity(), InvitationDetailActivity.class).putExtra("flag", 1).putExtra("id", id));
    }
}
