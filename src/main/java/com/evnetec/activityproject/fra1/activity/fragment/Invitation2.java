/*
 * Shows the second invitation list in a WebView, identical in flow to the first list but posting
 * to the path that carries 1, asking the activity for a time with 2, and opening details with flag
 * 2. Area, job name, time and session id are kept in fields, and setwebview posts them as a form
 * body on each change. The area panel chains a province dialog, a city dialog fetched for the
 * chosen province id, and an OK button that applies the choice. Job types come from a server list
 * with an added "全部" entry, and time arrives through setTime after the activity is asked through
 * CallBackValue2. The page calls back through the android_jump bridge to open an invitation's
 * details.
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
 * Fragment for the list whose request path carries 1; it listens to its own filter bar and area
 * panel.
 */
public class Invitation2 extends Fragment implements View.OnClickListener{
    private WebView webview;
    private Context mContext;
    private TextView function_tv1,function_tv2,function_tv3;
    private RelativeLayout dq_bk;
    private TextView dq_sf;
    private TextView dq_cs;
    private Button dq_ok;
    //  向Activity回传数据的回调
    Invitation2.CallBackValue2 callBackValue;
    /**
     * Holds the area name posted as "area": empty for nationwide or when no argument arrived,
     * otherwise the last city chosen.
     */
    private String getArea = "";//接收地区（城市）值
    private String jobName = "";//职位名称值
    private String time = "";//时间值
    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Re-read from preferences on each resume and posted as cookieSessionId.
     */
    private String sessionId = "";//会话ID
    private BaseEvent be=new BaseEvent();
    /**
     * Differs from the first list only in the path segment; its host also decides which links stay
     * inside the WebView.
     */
    private String URL = be.getBaseUrl() + "/column/job/invite/1/me/list";
    private Gson gson = new Gson();
    /**
     * Set from the province dialog; empty means no province yet, and "0" makes the city tap reset
     * the labels instead of loading cities.
     */
    private String provinceId ="";//点击查询省份获取的ID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement CallBackValue2 throws
        // ClassCastException here.
        callBackValue = (Invitation2.CallBackValue2)getActivity();
    }

    /**
     * 初始化webview ,刷新数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Picks up a session id stored while the fragment was not visible.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // Posts again on each resume; a new fragment therefore posts once from onCreateView and
        // once from here.
        setwebview(getArea,jobName,time,sessionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation2, container, false);
        // The helper must exist before onResume reads the session id.
        mSharePreferenceUtil = new SharedPreferencesHelper(getActivity());//初始化mSharePreferenceUtil
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        webview = ( WebView )view.findViewById(R.id.webview);
        function_tv1=(TextView) view.findViewById(R.id.function_tv1);
        function_tv2=(TextView) view.findViewById(R.id.function_tv2);
        function_tv3=(TextView) view.findViewById(R.id.function_tv3);
        dq_bk = (RelativeLayout)view.findViewById(R.id.dq_bk);//地区弹出框
        dq_sf = (TextView)view.findViewById(R.id.dq_sf);//地区省份
        dq_cs = (TextView)view.findViewById(R.id.dq_cs);//地区城市
        dq_ok = (Button)view.findViewById(R.id.dq_ok);//地区确定按钮
        function_tv1.setOnClickListener(this);
        function_tv2.setOnClickListener(this);
        function_tv3.setOnClickListener(this);
        dq_sf.setOnClickListener(this);
        dq_cs.setOnClickListener(this);
        dq_ok.setOnClickListener(this);
        //接收传递过来的getArea(地区名称)
        getArea = this.getArguments().getString("global_area");
        // A null argument becomes an empty string so the body carries "area=" and the bar shows
        // the generic area label.
        if(getArea != "" && getArea != null){
            function_tv1.setText(getArea);
        }else {
            getArea ="";
            function_tv1.setText("地区");
        }
        setwebview(getArea,jobName,time,sessionId);
        return view;
    }


    /**
     * Each call applies the settings, reinstalls the listeners and starts a new POST; the
     * parameters shadow the fields, so callers pass the fields in.
     */
    private void setwebview(String getArea,String jobName,String time,String sessionId) {
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Lets page JavaScript call toInvitation through the name android_jump.
        webview.addJavascriptInterface(this, "android_jump");
        // Bypasses the cache so the list matches the filters just posted.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Any download link is handed to an external app as a view intent instead of being
                // fetched here.
                OutsideApps.start(getActivity(), intent);
            }
        });
        /**
         * 通过POST给webview传递参数
         */
        String postData = "area="+getArea+"&jobName="+jobName+"&time="+time+"&cookieSessionId="+sessionId;
        // For example, area "上海", job "全部", time "" and session "s2" send
        // "area=上海&jobName=全部&time=&cookieSessionId=s2" as UTF-8 bytes.
        webview.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-host links reload inside the WebView; other hosts and host-less URLs open
                // externally.
                if (isBaseHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle the link, the failure is logged and nothing else
                        // happens.
                        Log.e("aaa", e.toString());
                    }
                }
                // Both branches claim the navigation, so the WebView only moves through the
                // explicit loadUrl above.
                return true;
            }
        });

        // Progress callback left empty.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

    }
    /**
     * A URL counts as local when its host equals the list URL's host, ignoring case; a null host
     * never matches.
     */
    private boolean isBaseHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(URL).getHost());
    }

    /**
     * 点击切换地区的popu弹出框,点击获取省份名称和ID值
     */
    @Override
    public void onClick(View view) {
        // Only the nationwide province choice, a job choice, OK and setTime post the list; the
        // other branches only change panel state or open dialogs.
        switch (view.getId()){
            case R.id.function_tv1://地区
                // 区域
                dq_bk.setVisibility(View.VISIBLE);
                break;
            case R.id.function_tv2://职位
                // 职位
                HashMap<String, String> maptv2 = new HashMap<>();
                // Asynchronous; the job dialog is built in the callback once types arrive.
                HttpOK.getInstance(getActivity()).requestAsyn("column/job/get/type", 1, maptv2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        // Stops when the fragment has been detached before the reply, because the
                        // dialog needs the activity.
                        if (getActivity() == null) return; // 回复到达前已离开此页
                        String str = result.toString();
                        JobBag jobBag = gson.fromJson(str, JobBag.class);
                        String code = jobBag.getCode();
                        String msg = jobBag.getMsg();
                        // Code "100" is the only case that shows the dialog; other codes and
                        // failures are silent.
                        if (code.equals("100")) {
                            List<JobBag.JobBagData> list2 = jobBag.getJobBagData();
                            // Index 0 is reserved for "全部" with id 0, shifting server entries by
                            // one: three types give four items.
                            final String[] str_items = new String[list2.size()+1];
                            final int[] str_itemids = new int[list2.size()+1];
                            str_items[0] = "全部";
                            str_itemids[0] = 0;
                            for (int i = 0; i < list2.size(); i++) {
                                str_itemids[i+1] = list2.get(i).getId();
                                str_items[i+1] = list2.get(i).getName();
                            }
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                            builder.setItems(str_items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The label shown is what gets posted as jobName, including
                                    // "全部".
                                    function_tv2.setText(str_items[which]);
                                    //获取点击职位名称
                                    jobName = str_items[which];
                                    //同时回传给webview再请求一次
                                    setwebview(getArea, jobName, time,sessionId);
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
                // Passes 2 so the activity can tell this list from the one that passes 1; the
                // value comes back only through setTime.
                callBackValue.SendMessageValue2(2);
                break;
            case R.id.dq_sf://省份
                HashMap<String, String> map = new HashMap<>();
                // Fetches provinces on each tap of the province label.
                HttpOK.getInstance(getActivity()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        if (getActivity() == null) return; // 回复到达前已离开此页
                        String str = result.toString();
                        Province province = gson.fromJson(str, Province.class);
                        String code = province.getCode();
                        String msg = province.getMsg();
                        final List<Province.DataProvince> list = province.getData();
                        // Built in list order so the dialog index picks both the name and the id.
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
                                // Kept for the city tap, which builds its request path from this
                                // id.
                                provinceId = list.get(which).getId().toString();//获取省份ID
                                //当省份值为全国时执行，将全国刷入地区
                                if (str_items[which].equals("全国")) {
                                    //当点击省份为全国时
                                    dq_sf.setText(str_items[which]);
                                    // Nationwide takes effect immediately: bar label updated,
                                    // panel closed, area emptied and the list posted.
                                    function_tv1.setText(str_items[which]);
                                    dq_bk.setVisibility(View.GONE);
                                    // Empty area is what the nationwide choice posts.
                                    getArea= "";
                                    dq_cs.setText("选择城市");
                                    setwebview(getArea,jobName,time,sessionId);
                                } else {
                                    //当点击省份值不等于全国时
                                    dq_sf.getText().toString();
                                    // Other provinces only reset the city label; the area changes
                                    // once a city is chosen.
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
            case R.id.dq_cs://城市
                // Without a picked province only the "请选择省份" toast appears.
                if (!provinceId.equals("") && provinceId != null){//验证值不为空并且不为null
                    // Id "0" resets the panel to the nationwide label without any request.
                    if (provinceId.equals("0")){
                        dq_sf.setText("全国");
                        dq_cs.setText("选择城市");
                    }else {
                        if (!provinceId.equals("0") && provinceId != ""){
                            //正常城市值
                            HashMap<String, String> map2 = new HashMap<>();
                            // The province id travels in the path, for example "get/city/12".
                            map2.put("","");
                            /**
                             * 拼接动态URL方法
                             */
                            HttpOK.getInstance(getActivity()).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                                @Override
                                public void onReqSuccess(Object result) {
                                    // Avoids showing a dialog for an activity that is gone.
                                    if (getActivity() == null) return; // 回复到达前已离开此页
                                    if (result != null){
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
                                                // Only records the city as the area; OK triggers the
                                                // post.
                                                getArea = dq_cs.getText().toString();
                                            }
                                        }).show();
                                    }
                                }
                                @Override
                                public void onReqFailed(String errorMsg) {
                                    // Logged only; no message reaches the user.
                                    Log.e("aaa",errorMsg);
                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),"请选择省份", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dq_ok:
                //点击地区OK键，popu弹窗消失
                dq_bk.setVisibility(View.GONE);
                // Applies the current area, which keeps its previous value when no new city was
                // picked.
                setwebview(getArea,jobName,time,sessionId);
                // The bar label is left as it was when the area is empty.
                if (getArea!=""){
                    function_tv1.setText(getArea);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收Activity传来的时间值
     * @param mtime
     */
    public void setTime(String mtime) {
        // The new time is posted at once and then shown in the bar.
        time = mtime;
        setwebview(getArea,jobName,time,sessionId);
        function_tv3.setText(time);
    }
    // 声明回调接口
    public interface CallBackValue2 {
        /**
         * Implemented by the hosting activity, which gets 2 from this fragment.
         */
        public void SendMessageValue2(int i);
    }

    /**
     * 供网页调用，打开邀请详情
     * flag 标记来源页面
     */
    @JavascriptInterface
    public void toInvitation(int id){

        // Called from page JavaScript on a WebView thread; flag 2 marks this list as the source
        // and the page-supplied id goes to the detail screen.
        startActivity(new Intent(getActivity(),InvitationDetailActivity.class).putExtra("flag",2).putExtra("id",id));

    }

}
