/*
 * Shows a filterable list page in a WebView by POSTing form fields (area, title, start and end
 * date, session id) to one of two list endpoints, chosen by the integer "flag" intent extra. A
 * search bar behind a mask collects the filters: province and city spinners are filled
 * asynchronously, and choosing a province triggers the city request. One shared date picker fills
 * either the start or the end date. Pressing OK checks the dates and rebuilds the page through
 * setwebview, which is also what onResume and the page's own toReload bridge call. The activity is
 * registered as a JavaScript object, so the page can open a detail screen or ask for a reload.
 */
package com.evnetec.activityproject.fra5.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity;
import com.evnetec.activityproject.fra1.activity.H5PublicActivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * Implements the date picker callback interface, so the single mTimePickerDialog reports Confirm
 * and Cancel back to positiveListener and negativeListener.
 */
public class LaborRecruitActivity extends BaseAcitivity implements View.OnClickListener,
                                                 TimePickerDialog.TimePickerDialogInterface{

    private SharedPreferencesHelper mSharePreferenceUtil;
    /**
     * Re-read from shared preferences in onCreate, onResume and toReload. It is sent as
     * cookieSessionId in the POST body and pushed into same-origin pages through getSessionId.
     */
    private String sessionId = "";
    private WebView webview;
    private ProgressBar progressBar;

    private LinearLayout pro_back;
    private ImageView add_iv,ssearsh_iv;
    private LinearLayout mask;

    private LinearLayout e3llbar;
    private Spinner e3spinner1,e3spinner2;
    private LinearLayout e3spbar2;
    private EditText e3title;
    private Button e3bt_ok;
    private TextView e3start_datetv,e3end_datetv;

    private BaseEvent baseEvent = new BaseEvent();
    /**
     * setwebview posts to URL when get_flag is 0 and to URLme when it is 1.
     */
    private String URL = baseEvent.getBaseUrl()+"/column/engineering/employ/list";
    private String URLme = baseEvent.getBaseUrl()+"/column/engineering/employ/me/list";
    /**
     * Rebuilt from the current filter fields on every setwebview call.
     */
    private String  postData = "";

    private ArrayAdapter<String> arr_adapter1,arr_adapter2,arr_adapter3;
    //地区
    private String province_data = "";
    /**
     * Holds the province names in server order and backs arr_adapter1, so a spinner position
     * matches the index into this list.
     */
    private List<String> province_list;
    /**
     * Id looked up by province name in getProvince's name-to-id map. It becomes the last path
     * segment of the city request.
     */
    private String provinceId = "";
    /**
     * When non-empty it replaces province_data as the area value. An empty value means no city is
     * chosen, so setwebview falls back to the province.
     */
    private String city_data = "";
    private List<String> city_list;
    //岗位
    private String techang = "";

    /**
     * Copied from the e3title box only when OK is pressed, so text typed without pressing OK is
     * not sent on a resume reload.
     */
    private String title_str = "";

    //接收什么地方发出；
    private int get_flag = 0; //0  信息大厅，   1，个人中心
    private String getArea = "";

    //Gson
    private Gson gson = new Gson();

    /**
     * One dialog serves both date fields. begin_time_flag and over_time_flag record which field
     * the next Confirm writes.
     */
    private TimePickerDialog mTimePickerDialog;
    private String startTime = "";
    /**
     * Digits-only form of the date that onClick parses to an int. "0" means unset, so an unset
     * start never counts as later than a set end.
     */
    private String startTimecompare = "0";
    private String endTime = "";
    private String endTimecompare = "0";

    /**
     * Set just before the dialog opens and cleared once positiveListener or negativeListener
     * handles the result.
     */
    private boolean begin_time_flag;
    private boolean over_time_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laborrecruit);

        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        mTimePickerDialog = new TimePickerDialog(this);

        Intent intent = getIntent();
        // If the caller sent no "flag" extra, the field's initial 0 is kept.
        get_flag = intent.getIntExtra("flag", get_flag);
        getArea = intent.getStringExtra("global_area");

        pro_back = (LinearLayout)findViewById(R.id.pro_back);
        add_iv = (ImageView)findViewById(R.id.add_iv);
        ssearsh_iv = (ImageView)findViewById(R.id.ssearsh_iv);
        mask = (LinearLayout)findViewById(R.id.mask);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        e3llbar = (LinearLayout)findViewById(R.id.e3llbar);
        e3spinner1 = (Spinner)findViewById(R.id.e3spinner1);
        e3spinner2 = (Spinner)findViewById(R.id.e3spinner2);
        e3spbar2 = (LinearLayout)findViewById(R.id.e3spbar2);
        e3title = (EditText)findViewById(R.id.e3title);
        e3bt_ok = (Button)findViewById(R.id.e3bt_ok);
        e3start_datetv = (TextView)findViewById(R.id.e3start_datetv);
        e3end_datetv = (TextView)findViewById(R.id.e3end_datetv);

        pro_back.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        ssearsh_iv.setOnClickListener(this);
        mask.setOnClickListener(this);
        e3llbar.setOnClickListener(this);
        e3bt_ok.setOnClickListener(this);
        e3start_datetv.setOnClickListener(this);
        e3end_datetv.setOnClickListener(this);

        //初始化，省，市
        getProvince(e3spinner1,e3spinner2);

        // The first load has every filter empty, so only the session id narrows the list.
        setwebview();
    }

    @Override
    public void onResume(){
        super.onResume();
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        // onResume also runs right after onCreate, so on first start the page is posted a second
        // time here, with a freshly read session id.
        setwebview();
    }

    /**
     * Re-finds the WebView and re-attaches settings, bridges and clients on each call. Each call
     * therefore installs a new WebViewClient, whose error state starts fresh.
     */
    private void setwebview(){
        webview=(WebView)findViewById(R.id.webview);
        WebSettings settings=webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 21) {
             // From API 21, http content is refused inside https pages.
             webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The same object is exposed under two names, so the page can call toActivity or toReload
        // through either one. On API 17 and later, only the @JavascriptInterface methods are
        // reachable from the page.
        webview.addJavascriptInterface(this, "android_jump");
        webview.addJavascriptInterface(this, "android_jump2");

        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  //不加载cache中的内容

        if(title_str == null){
            title_str = "";
        }
        if(province_data == null){
            province_data = "";
        }
        if(city_data == null){
            city_data = "";
        }
        if(startTime == null){
            startTime = "";
        }
        if(endTime == null){
            endTime = "";
        }
        if(techang == null){
            techang = "";
        }

        // The city wins over the province. For example, province "P" with city "" sends area=P,
        // and city "C" sends area=C.
        if(!city_data.equals("")){
            postData = "area="+city_data+"&title="+title_str+"&stime="+startTime+"&etime="+endTime+"&cookieSessionId="+sessionId;
        }else{
            postData = "area="+province_data+"&title="+title_str+"&stime="+startTime+"&etime="+endTime+"&cookieSessionId="+sessionId;
        }
        if(get_flag == 0) {
            // The body is sent as UTF-8 bytes, which postUrl uses as an
            // application/x-www-form-urlencoded POST.
            webview.postUrl(URL, EncodingUtils.getBytes(postData, "UTF-8"));
        }else if(get_flag == 1){
            webview.postUrl(URLme, EncodingUtils.getBytes(postData, "UTF-8"));
        }

        webview.setWebViewClient(new WebViewClient() {

            // Per-client state. mErrorView is inflated once and reused, and mIsErrorPage tells
            // onPageFinished whether the load that just ended failed.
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
                    // Assumes the WebView's parent is a LinearLayout. Removing a view that is
                    // absent leaves the layout unchanged.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                }
                // Only pages on the base URL's origin get the session id, through a javascript:
                // URL that calls the page's getSessionId with the id in double quotes.
                if (isBaseUrlPage(url)) {
                    String call = "javascript:getSessionId(\"" + sessionId + "\")";
                    webview.loadUrl(call);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-origin links stay in this WebView, and every other URL goes to
                // OutsideApps.start as an ACTION_VIEW intent. Returning true stops the WebView
                // from also navigating on its own.
                if (isBaseUrlPage(url)) {
                    view.loadUrl(url);
                } else {
                    OutsideApps.start(LaborRecruitActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The deprecated int-code callback is the one overridden here. onPageFinished
                // still fires after it, which is why showErrorPage sets mIsErrorPage.
                showErrorPage();
            }

            /**
             * 显示加载失败时自定义的网页
             */
            protected void showErrorPage() {
                /**
                 * 获取LinearLayout webParentView，它其实是对应webview的父组件
                 */
                LinearLayout webParentView = (LinearLayout) webview.getParent();
                /**
                 * 初始化自定义的布局，并命名为mErrorView
                 */
                initErrorPage();
                // Removes children from the front until one is left, which drops an earlier error
                // view. This relies on the WebView being the parent's last child; any other child
                // left last would be kept instead of it.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                /**
                 * 将自定义的布局（mErrorView）赋加到父控件LinearLayout webParentView中
                 */
                webParentView.addView(mErrorView, 0, lp);
                // Keeps onPageFinished from removing the error view that was just added. The next
                // onPageStarted resets this flag.
                mIsErrorPage = true;
            }

            /**
             * 初始化自定义布局
             */
            protected void initErrorPage() {
                // Inflates once per client and reuses the view for later errors.
                if (mErrorView == null) {
                    mErrorView = View.inflate(LaborRecruitActivity.this, R.layout.activity_error, null);
                }
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {

            //设置加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar is hidden at 100 and shown again with the current value as soon as a new
                // load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    private boolean isBaseUrlPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(baseEvent.getBaseUrl());
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme())
                && base.getPort() == page.getPort();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pro_back:  //返回键
                finish();
            break;

            case R.id.add_iv:
                // Opens the shared H5 screen with the MsgPul extra set to 13.
                startActivity(new Intent(this, H5PublicActivity.class).putExtra("MsgPul", 13));
            break;

            case R.id.ssearsh_iv:
                // The bar and the mask always toggle together. Tapping the mask (next case) only
                // closes them.
                if(e3llbar.getVisibility() == View.GONE){
                    e3llbar.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                }else if(e3llbar.getVisibility() == View.VISIBLE){
                    e3llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
            break;

            case R.id.mask:
                e3llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
            break;

            case R.id.e3start_datetv:
                begin_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
            break;

            case R.id.e3end_datetv:
                over_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
            break;

            case R.id.e3bt_ok:
                title_str = e3title.getText().toString();
                if(title_str == null){
                    title_str = "";
                }

                //------------关于时间---------------------
                int startTimeint3 = Integer.parseInt(startTimecompare);
                int endTimeint3 = Integer.parseInt(endTimecompare);

                if(startTimeint3 > endTimeint3){
                    Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT).show();
                }else{
                    // Reloads only when both dates are empty or both are set. If only the end is
                    // set, the start compares as 0, passes the first test, and lands on the final
                    // toast.
                    if(startTime.equals("") && endTime.equals("")){
                        //刷新页面
                        setwebview();
                        e3llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }else if(!startTime.equals("") && !endTime.equals("")){
                        //刷新页面
                        setwebview();
                        e3llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT).show();
                    }
                }

            break;
        }

    }

    //获取省份
    public void getProvince(final Spinner sp1,final Spinner sp2){
        // The province request sends no parameters. The second argument of requestAsyn is 1 here
        // and 0 for the city request.
        HashMap<String,String> map = new HashMap<String,String>();

        HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province", 1,map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {

                String str = result.toString();
                // The response text is parsed with Gson into Province. Only code "100" fills the
                // spinner; any other code leaves it empty.
                Province province = gson.fromJson(str, Province.class);

                String code = province.getCode();

                if(code.equals("100")) {

                    List<Province.DataProvince> list = province.getData();
                    final String[] str_items = new String[list.size()];
                    final String[] str_itemids = new String[list.size()];
                    province_list = new ArrayList<>();

                    // Maps province name to id. If two entries share a name, the later id wins.
                    Map<String,String> smap = new HashMap<String, String>();
                     for(int i=0;i<list.size();i++){
                         str_items[i] = list.get(i).getName();
                         str_itemids[i] = list.get(i).getId().toString();
                         province_list.add(str_items[i]);
                         smap.put(str_items[i],str_itemids[i]);
                     }

                    arr_adapter1= new ArrayAdapter<String>(LaborRecruitActivity.this,R.layout.spinner_checked_text,province_list);
                    arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp1.setAdapter(arr_adapter1);
                    // A Spinner also reports its initial selection once the adapter is set, so the
                    // first province's cities load without any user action.
                    sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            province_data = sp1.getSelectedItem().toString();
                            provinceId = smap.get(province_data);
                            // Each selection starts a new city request, and the city adapter and
                            // city_data are replaced when it answers.
                            getCity(sp2,e3spbar2);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }

            }

            // On failure nothing changes. The spinners stay empty, province_data stays "", and the
            // area is sent blank.
            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    public void getCity(final Spinner sp,final LinearLayout spbar){

        // Precondition: a province name must already be selected. Otherwise only a toast is shown
        // and no request is made.
        if(province_data == null || province_data.equals("")){
            Toast.makeText(this, "请重新获取省份", Toast.LENGTH_SHORT).show();
        }else{
            // This special entry clears both area fields and hides the city spinner, so the area
            // is sent empty. province_data is set again by the next province selection before
            // getCity is called.
            if(province_data.equals("全国")){
                province_data = "";
                sp.setVisibility(View.GONE);
                spbar.setVisibility(View.GONE);
                city_data = "";
            }else{
                sp.setVisibility(View.VISIBLE);
                spbar.setVisibility(View.VISIBLE);
                HashMap<String,String> map2 = new HashMap<String,String>();
                map2.put("","");

                // The path ends with provinceId taken from the province name-to-id map.
                HttpOK.getInstance(this).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {

                        if(result != null) {

                            String str = result.toString();
                            City city = gson.fromJson(str, City.class);

                            String code = city.getCode();

                            if (code.equals("100")) {

                                List<City.DataCity> list = city.getData();
                                final String[] str_items = new String[list.size()];
                                city_list = new ArrayList<>();
                                // A placeholder goes first, so the server's cities start at
                                // spinner index 1 and the default selection picks no city.
                                city_list.add("请选择");

                                for (int i = 0; i < list.size(); i++) {
                                    str_items[i] = list.get(i).getName();
                                    city_list.add(str_items[i]);
                                }

                                arr_adapter2 = new ArrayAdapter<String>(LaborRecruitActivity.this, R.layout.spinner_checked_text, city_list);
                                arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp.setAdapter(arr_adapter2);
                                sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        city_data = sp.getSelectedItem().toString();
                                        // The placeholder and two further names are turned into an
                                        // empty city, which makes setwebview send the province
                                        // name as the area.
                                        if (city_data.equals("请选择")  || city_data.equals("市辖区") || city_data.equals("县")) {
                                            city_data = "";
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Logs the error and keeps the previous city list and city_data.
                        Log.e("aaa", errorMsg);
                    }
                });
            }
        }
    }


    @Override
    public void positiveListener() {

        // Builds both the display text and the digits-only compare value, zero-padding month and
        // day. For example, month 3 day 7 gives "Y-03-07" and "Y0307", and month 11 day 7 gives
        // "Y-11-07" and "Y1107", where Y is the year.
        if (begin_time_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();

            if (month < 10) {
                if (day < 10) {  //在此小于10前可加0
                    startTime = year + "-0" + month + "-0" + day;
                    startTimecompare = year + "0" + month + "0" +day;
                }else{
                    startTime = year + "-0" + month + "-" + day;
                    startTimecompare = year + "0" + month + day;
                }
            } else {
                if (day < 10) {  //在此小于10前可加0
                    startTime = year + "-" + month + "-0" + day;
                    // The leading "" makes year + month + day a string join; without it the three
                    // ints would be added together.
                    startTimecompare = "" + year + month + "0" +day;
                }else{
                    startTime = year + "-" + month + "-" + day;
                    startTimecompare = "" + year + month + day;
                }
            }

            e3start_datetv.setText(startTime);
            // Cleared so that a later Confirm for the end date does not also overwrite the start.
            begin_time_flag = false;
        }

        if (over_time_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();

            if (month < 10) {
                if (day < 10) {  //在此小于10前可加0
                    endTime = year + "-0" + month + "-0" + day;
                    endTimecompare = year + "0" + month + "0" + day;
                }else{
                    endTime = year + "-0" + month + "-" + day;
                    endTimecompare = year + "0" + month + day;
                }
            } else {
                if (day < 10) {  //在此小于10前可加0
                    endTime = year + "-" + month + "-0" + day;
                    // The leading "" works as it does for the start date, forcing a string join
                    // instead of int addition.
                    endTimecompare = "" + year + month + "0" +day;
                }else{
                    endTime = year + "-" + month + "-" + day;
                    endTimecompare = ""+ year + month + day;
                }
            }

            e3end_datetv.setText(endTime);
            // Cleared for the same reason as begin_time_flag, so only the field whose dialog was
            // opened is written.
            over_time_flag = false;
        }

    }

    @Override
    public void negativeListener() {
        // 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
        begin_time_flag = false;
        over_time_flag = false;
    }

    @JavascriptInterface
    public void toActivity(int id){
        // Called by the page on the bridge thread. It opens the detail screen with the
        // page-supplied id and flag_fragment set to 1.
        startActivity(new Intent(this, BuildTeamDetailActivity.class).putExtra("id", id).putExtra("flag_fragment", 1));
    }

    @JavascriptInterface
    public void toReload(int id){
        // The bridge runs on its own thread; the WebView is touched on the UI thread only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the session again before rebuilding, so a session changed in another
                // screen is used in the new POST body.
                sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                setwebview();
            }
        });
    }


}
