/*
 * Shows one content category as a server-rendered list page inside a WebView, chosen by the
 * integer "MulFlag" extra, and lets the user narrow it by province, city, title and a date range.
 * Filter state lives in the String fields, which the spinners, the date picker callbacks and the
 * OK button fill in. switchjudge then rebuilds the POST body and setwebview posts it to the list
 * URL. The page calls back into toActivity to open an item's detail. onRestart repeats the same
 * load so the list is refreshed when the user comes back to this screen.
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
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 菜单列表点击跳转
 */
@SuppressLint("NewApi")
public class HoMulListActivity extends BaseAcitivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
    private WebView webview;
    /**
     * Category selector read from the launching Intent; only values 1 to 16 have a case in
     * switchjudge, so 0 (the default when the extra is absent) or any other value loads nothing.
     */
    private int MulFlag;
    private Spinner spinner1, spinner2;
    private List<String> province_list; // 省信息集答
    private ArrayAdapter<String> arr_adapter1; // 声明 省适配器
    private List<String> city_list; // 城市信息集答
    private ArrayAdapter<String> arr_adapter2; // 声明 城市适配器
    private Button bt_ok;
    private EditText title;
    private TimePickerDialog mTimePickerDialog;
    private TextView start_datetv, end_datetv;
    private ImageView add_iv, ssearsh_iv;
    private ProgressBar progressBar;
    private LinearLayout mask, llbar, pro_back, spbar2;
    private TextView textView1;
    /**
     * Marks which date field opened the shared picker, so positiveListener writes the result to
     * the start date; over_time_flag does the same for the end date.
     */
    private boolean begin_time_flag;
    private boolean over_time_flag;
    /**
     * Leading part of the POST body, "type=1&code=…", set by switchjudge; the filter parameters
     * are appended to it in setwebview.
     */
    private String postDate = "";
    /**
     * The same category code in "&code=…" form, handed to H5PublicActivity when the add icon is
     * tapped.
     */
    private String zh_code = "";
    private BaseEvent baseEvent = new BaseEvent();
    /**
     * Read once in onCreate from shared preferences; it is sent in the POST body as
     * cookieSessionId and also pushed into the page through getSessionId().
     */
    private String sessionId = "";
    private Gson gson = new Gson();
    /**
     * Selected province name, sent as the area filter when city_data is empty; getCity resets it
     * to "" when the "全国" entry is picked.
     */
    private String province_data = "";
    /**
     * Server id of the selected province, looked up from the name-to-id map built in getProvince
     * and used in the "get/city/" path.
     */
    private String provinceId = "";
    /**
     * Selected city name, which takes precedence over province_data as the area filter; for
     * MulFlag 5 it is preset from the "global_area" extra.
     */
    private String city_data = "";
    private String startTime = "";
    /**
     * Numeric yyyymmdd form of startTime built in positiveListener; the default "0" makes an unset
     * start compare below any picked end date.
     */
    private String startTimecompare = "0";
    private String endTime = "";
    /**
     * Same as startTimecompare but for the end date; staying at "0" while a start date is set
     * makes the OK button reject the range.
     */
    private String endTimecompare = "0";
    private String stitle = "";
    private SharedPreferencesHelper mSharePreferenceUtil;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; it must be paired with the onPause call below for the
        // page time to be recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Coming back to this activity reloads the list with the current filters, for example after
     * returning from the publish or detail screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The background thread only posts switchjudge back to the UI thread, since the WebView
        // must be touched from the main thread.
        new Thread() {
            @Override
            public void run() {
                //需要在主线程中处理的代码
                runOnUiThread(new Runnable() {
                    public void run() {
                        switchjudge();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ho_mul_list);
        mSharePreferenceUtil = new SharedPreferencesHelper(
                getApplicationContext());
        // An empty session id is used when none is stored, so the list still loads but carries an
        // empty cookieSessionId.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
        Intent intent = getIntent();
        MulFlag = intent.getIntExtra("MulFlag", 0);
        if (MulFlag == 5) {
            // Only category 5 takes a preset area, which makes the first load filter by that city
            // before any spinner selection.
            city_data = intent.getStringExtra("global_area");
        }
        mTimePickerDialog = new TimePickerDialog(this);
        spbar2 = (LinearLayout) findViewById(R.id.spbar2);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        textView1 = (TextView) findViewById(R.id.textView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        add_iv = (ImageView) findViewById(R.id.add_iv);
        ssearsh_iv = (ImageView) findViewById(R.id.ssearsh_iv);
        llbar = (LinearLayout) findViewById(R.id.llbar);
        mask = (LinearLayout) findViewById(R.id.mask);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        title = (EditText) findViewById(R.id.title);
        start_datetv = (TextView) findViewById(R.id.start_datetv);
        end_datetv = (TextView) findViewById(R.id.end_datetv);
        // The asynchronous call fills the province spinner later; the first switchjudge below runs
        // before that, so the initial load uses only city_data, if set.
        getProvince();
        pro_back.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        ssearsh_iv.setOnClickListener(this);
        start_datetv.setOnClickListener(this);
        end_datetv.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        mask.setOnClickListener(this);
        // Initial list load; the same method is reused by the OK button and by onRestart.
        switchjudge();
        if (MulFlag == 5) {
            // Only category 5 shows the search icon, so the filter bar can only be opened for that
            // category.
            ssearsh_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps MulFlag to a category code and header title, sets postDate and zh_code, and reloads the
     * WebView with the current filter fields.
     */
    private void switchjudge() {
        switch (MulFlag) {
            // Every case has the same shape and differs only in its code and title; a new category
            // needs its code written into both postDate and zh_code.
            case 1:
                postDate = "type=1&code=ZH000001";
                zh_code = "&code=ZH000001";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("大件事");
                break;
            case 2:
                postDate = "type=1&code=ZH000008";
                zh_code = "&code=ZH000008";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("工程生活区");
                break;
            case 3:
                postDate = "type=1&code=ZH000010";
                zh_code = "&code=ZH000010";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("乐趣同享");
                break;
            case 4:
                postDate = "type=1&code=ZH000017";
                zh_code = "&code=ZH000017";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("吃香喝辣");
                break;
            case 5:
                postDate = "type=1&code=ZH000002";
                zh_code = "&code=ZH000002";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("政策法规");
                break;
            case 6:
                postDate = "type=1&code=ZH000009";
                zh_code = "&code=ZH000009";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("同行故事");
                break;
            case 7:
                postDate = "type=1&code=ZH000014";
                zh_code = "&code=ZH000014";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("娱乐八卦");
                break;
            case 8:
                postDate = "type=1&code=ZH000018";
                zh_code = "&code=ZH000018";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("你问我答");
                break;
            case 9:
                postDate = "type=1&code=ZH000019";
                zh_code = "&code=ZH000019";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("工程图展");
                break;
            case 10:
                postDate = "type=1&code=ZH000020";
                zh_code = "&code=ZH000020";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("感动时刻");
                break;
            case 11:
                postDate = "type=1&code=ZH000021";
                zh_code = "&code=ZH000021";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("酒类知识");
                break;
            case 12:
                postDate = "type=1&code=ZH000023";
                zh_code = "&code=ZH000023";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("困难求助");
                break;
            case 13:
                postDate = "type=1&code=ZH000013";
                zh_code = "&code=ZH000013";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("工作图照");
                break;
            case 14:
                postDate = "type=1&code=ZH000011";
                zh_code = "&code=ZH000011";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("薪资对比");
                break;
            case 15:
                postDate = "type=1&code=ZH000022";
                zh_code = "&code=ZH000022";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("历史故事");
                break;
            case 16:
                postDate = "type=1&code=ZH000015";
                zh_code = "&code=ZH000015";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list",
                        sessionId);
                textView1.setText("汇友综合");
                // No default branch, so an unmatched MulFlag leaves the WebView and header
                // untouched.
                break;
        }

    }

    /**
     * Configures the WebView, clears caches, then POSTs the category and filter form to URL; it
     * runs on every reload and each time installs new clients and registers the JavaScript bridge
     * again.
     */
    @SuppressLint("JavascriptInterface")
    private void setwebview(String URL, final String sessionId) {
        // Looked up here and not in onCreate, so the field stays null until the first matched
        // category is loaded.
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        /**
         * https页面不加载http内容 5.0以上
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 on, an https page is refused any http sub-resource instead of
            // loading it.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        /* 绑定js */
        webview.addJavascriptInterface(this, "android_jump");

        // Together with clearWebViewCache, this makes each reload fetch fresh list content instead
        // of a cached copy.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        clearWebViewCache();

        // The filters are concatenated directly into the body, so any null is turned into "" to
        // avoid sending the literal text "null".
        if (province_data == null) {
            province_data = "";
        }
        if (city_data == null) {
            city_data = "";
        }
        if (stitle == null) {
            stitle = "";
        }
        if (startTime == null) {
            startTime = "";
        }

        if (endTime == null) {
            endTime = "";
        }

        /** city_data 不为空为以市区定位**/
        if (!city_data.equals("")) {
            // A non-empty city wins as the area value; otherwise the province name, possibly "",
            // is sent. Example: province "A", city "" gives "…&area=A&title=…".
            webview.postUrl(URL, EncodingUtils.getBytes(
                    postDate + "&area=" + city_data + "&title=" + stitle
                            + "&stime=" + startTime + "&etime=" + endTime
                            + "&cookieSessionId=" + sessionId, "UTF-8"));
        } else {
            webview.postUrl(URL, EncodingUtils.getBytes(
                    postDate + "&area=" + province_data + "&title="
                            + stitle + "&stime=" + startTime + "&etime="
                            + endTime + "&cookieSessionId=" + sessionId,
                    "UTF-8"));
        }

        // Must be set for the page's own links to stay inside the app and for the session id to be
        // injected after each load.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Load the javascript code.
                if (isBaseHost(url)) {
                    // Calls a getSessionId function defined by the page, passing the session id as
                    // a quoted JS string, but only for pages on the base host.
                    webview.loadUrl("javascript:getSessionId(\"" + sessionId + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the base host are loaded inside this WebView, and any other URL is
                // handed to an external app through ACTION_VIEW.
                if (isBaseHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true tells the WebView that the navigation has been handled here.
                return true;
            }
        });

        // Hides the progress bar at 100 percent and otherwise shows it with the current
        // percentage.
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        });
    }

    /**
     * True only when the url's host equals the host of the configured base URL, ignoring case; a
     * null url, or a base URL with no host, gives false.
     */
    private boolean isBaseHost(String url) {
        if (url == null) {
            return false;
        }
        String baseHost = Uri.parse(baseEvent.getBaseUrl()).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Deletes the legacy WebView database files and the two cache directories under the app's
     * files and cache dirs; missing directories are skipped.
     */
    private void clearWebViewCache() {
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("aaa", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        // Only existing directories are passed on, so deleteFile's not-found log is reached only
        // for entries that vanish during deletion.
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Recursive delete: a file is removed directly, while a directory is emptied child by child
     * first, because File.delete fails on a non-empty directory.
     */
    private void deleteFile(File file) {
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
            // Runs for directories after their children are gone; for plain files it repeats a
            // delete that already succeeded and simply returns false.
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Routes all clicks registered in onCreate; ids with no case here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.add_iv:
                // Publishing requires login; the gate decides whether to continue, and nothing
                // happens here when it returns false.
                if (JsudgementInit.JsudgementLogin(this)) {
                    Intent intent = new Intent(this, H5PublicActivity.class);
                    // Opens the publish page in mode 12 with the current category's title and
                    // code, so the new post lands in this category.
                    intent.putExtra("MsgPul", 12);
                    intent.putExtra("zh_title", textView1.getText().toString());
                    intent.putExtra("zh_code", zh_code);
                    startActivity(intent);
                }
                break;

            case R.id.ssearsh_iv:
                // Toggles the filter bar and the dimming mask together; tapping the mask alone
                // closes both.
                if (llbar.getVisibility() == View.GONE) {
                    llbar.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                } else if (llbar.getVisibility() == View.VISIBLE) {
                    llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
                break;
            case R.id.mask:
                llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                break;
            case R.id.bt_ok:
                // The title filter is read only when OK is pressed, so text typed without pressing
                // OK is not applied.
                stitle = title.getText().toString();
                if (stitle == null) {
                    stitle = "";
                }

                // Both compare strings are 8-digit yyyymmdd numbers or the default "0", so
                // parseInt fits in an int and a numeric comparison orders the dates.
                int startTimeint = Integer.parseInt(startTimecompare);
                int endTimeint = Integer.parseInt(endTimecompare);

                // Example: start Y0307 and end unset ("0") gives start > end, so the toast shows
                // and nothing reloads.
                if (startTimeint > endTimeint) {
                    Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    // A search reloads only with both dates empty or both set; the remaining case,
                    // an end date with no start, falls through to the error toast.
                    if (startTime.equals("") && endTime.equals("")) {
                        switchjudge();
                        llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    } else if (!startTime.equals("") && !endTime.equals("")) {
                        switchjudge();
                        llbar.setVisibility(View.GONE);
                        mask.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), "时间非法区间",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.start_datetv:
                // The picker is shared by both date fields, so the flag records which one opened
                // it for positiveListener.
                begin_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.end_datetv:
                over_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
                break;
        }
    }

    /**
     * Called by page JavaScript through android_jump with an item id; it opens MulDetailActivity
     * with that id as the "id" extra.
     */
    @JavascriptInterface
    public void toActivity(int id) {
        startActivity(new Intent(this, MulDetailActivity.class).putExtra("id", id));
    }

    /**
     * Loads provinces asynchronously, fills spinner1, and wires its selection to getCity; on
     * failure the spinner stays empty and no city lookup can happen.
     */
    public void getProvince() {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpOK.getInstance(getApplicationContext()).requestAsyn(
                "get/province", 1, map,
                new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        String str = result.toString();
                        Province province = gson.fromJson(str, Province.class);
                        String code = province.getCode();
                        province.getMsg();
                        // Only a response code of "100" is treated as success; any other code
                        // leaves the spinner unchanged without notice.
                        if (code.equals("100")) {
                            List<Province.DataProvince> list = province.getData();
                            final String[] str_items = new String[list.size()];
                            String[] str_itemids = new String[list.size()];
                            province_list = new ArrayList<String>();
                            // Maps each province name to its id for the selection listener; two
                            // provinces with the same name would keep only the last id.
                            final Map<String, String> map = new HashMap<String, String>();
                            for (int i = 0; i < list.size(); i++) {
                                str_items[i] = list.get(i).getName();
                                str_itemids[i] = list.get(i).getId().toString();
                                province_list.add(str_items[i]);
                                map.put(str_items[i], str_itemids[i]);
                            }

                            arr_adapter1 = new ArrayAdapter<String>(
                                    HoMulListActivity.this,
                                    R.layout.spinner_checked_text,
                                    province_list);
                            arr_adapter1
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spinner1.setAdapter(arr_adapter1);

                            // Setting an adapter makes the Spinner report its first item as
                            // selected, so getCity also runs once automatically after loading.
                            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(
                                        AdapterView<?> parent, View view,
                                        int position, long id) {
                                    province_data = spinner1.getSelectedItem()
                                            .toString();
                                    // provinceId comes from the name map, so the city request uses
                                    // the id that matches the visible name.
                                    provinceId = map.get(province_data);
                                    getCity();
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> parent) {

                                }
                            });

                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                    }
                });
    }

    // 可根据省份选择获取市区
    public void getCity() {
        // Empty province_data gives a "请重新获取省份" toast instead of a request; this is reached after
        // "全国" has cleared it.
        if (province_data != null && !province_data.equals("")) {
            // "全国" means no area filter: both area fields are cleared and the city spinner row is
            // hidden, so the POST sends area="".
            if (province_data.equals("全国")) {
                province_data = "";
                spbar2.setVisibility(View.GONE);
                city_data = "";
            } else {
                spbar2.setVisibility(View.VISIBLE);
                HashMap<String, String> map2 = new HashMap<String, String>();
                // The city endpoint takes the province id in its path; this map holds only a dummy
                // empty entry.
                map2.put("", "");
                // Asynchronous; spinner2 keeps its previous city list until the response arrives,
                // and city_data keeps the old city until a new item is selected.
                HttpOK.getInstance(this).requestAsyn("get/city/" + provinceId, 0,
                        map2, new ReqCallBack<Object>() {
                            @Override
                            public void onReqSuccess(Object result) {
                                if (result != null) {
                                    String str = result.toString();
                                    City city = gson.fromJson(str, City.class);
                                    String code = city.getCode();
                                    city.getMsg();
                                    if (code.equals("100")) {
                                        List<City.DataCity> list = city.getData();
                                        String[] str_items = new String[list.size()];
                                        city_list = new ArrayList<String>();
                                        // Placeholder at index 0, so the auto-selection after
                                        // setAdapter picks it and clears city_data instead of
                                        // choosing the first real city.
                                        city_list.add("请选择");
                                        for (int i = 0; i < list.size(); i++) {
                                            str_items[i] = list.get(i).getName();
                                            city_list.add(str_items[i]);
                                        }

                                        arr_adapter2 = new ArrayAdapter<String>(HoMulListActivity.this,
                                                R.layout.spinner_checked_text, city_list);
                                        arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinner2.setAdapter(arr_adapter2);
                                        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(
                                                    AdapterView<?> parent,
                                                    View view, int position,
                                                    long id) {
                                                city_data = spinner2.getSelectedItem().toString();
                                                // The placeholder and these two generic entries all
                                                // become "", so the area filter falls back to the
                                                // province name.
                                                if (city_data.equals("请选择") || city_data.equals("市辖区")
                                                        || city_data.equals("县")) {
                                                    city_data = "";
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(
                                                    AdapterView<?> parent) {
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                Log.e("aaa", errorMsg);
                            }
                        });
            }
        } else {
            Toast.makeText(this,"请重新获取省份", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirm handler of the date picker: each flagged field gets a display string "Y-MM-DD" and a
     * compare string "YMMDD", then its flag is cleared.
     */
    @Override
    public void positiveListener() {
        int year, month, day;
        if (begin_time_flag) {
            // 选择的年月日
            year = mTimePickerDialog.getYear();
            month = mTimePickerDialog.getMonth();
            day = mTimePickerDialog.getDay();
            // 逻辑判断
            if (month < 10) {
                if (day < 10) {
                    startTime = year + "-0" + month + "-0" + day;
                    // Example: year Y, month 3, day 7 gives startTime "Y-03-07" and
                    // startTimecompare "Y0307".
                    startTimecompare = year + "0" + month + "0" + day;
                } else {
                    startTime = year + "-0" + month + "-" + day;
                    startTimecompare = year + "0" + month + day;
                }

            } else {
                if (day < 10) {
                    startTime = year + "-" + month + "-0" + day;
                    startTimecompare = year + "" + month + "0" + day + "";
                } else {
                    startTime = year + "-" + month + "-" + day;
                    startTimecompare = year + "" + month + day + "";
                }
            }
            start_datetv.setText(startTime);
            begin_time_flag = false;
        }

        // Checked separately from the start flag, so if both flags are set, one confirm writes the
        // same date into both fields.
        if (over_time_flag) {
            // 选择的年月日
            year = mTimePickerDialog.getYear();
            month = mTimePickerDialog.getMonth();
            day = mTimePickerDialog.getDay();
            // 逻辑判断
            if (month < 10) {
                if (day < 10) {
                    endTime = year + "-0" + month + "-0" + day;
                    endTimecompare = year + "0" + month + "0" + day;
                } else {
                    endTime = year + "-0" + month + "-" + day;
                    endTimecompare = year + "0" + month + day;
                }

            } else {
                if (day < 10) {
                    endTime = year + "-" + month + "-0" + day;
                    endTimecompare = year + "" + month + "0" + day + "";
                } else {
                    endTime = year + "-" + month + "-" + day;
                    endTimecompare = year + "" + month + day + "";
                }
            }
            end_datetv.setText(endTime);
            over_time_flag = false;
        }

    }

    @Override
    public void negativeListener() {
        // 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
        begin_time_flag = false;
        over_time_flag = false;
    }

}
