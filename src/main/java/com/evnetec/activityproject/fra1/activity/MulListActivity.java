/*
 * Shows a section's list page in a WebView and filters it with a search panel. The "MulFlag"
 * intent extra picks the section. switchjudge then posts the section code, area, title, date range
 * and stored session id to the base URL's list path. On create, the province spinner is filled by
 * an async request, and each province selection triggers a city request. The date fields are
 * written through the TimePickerDialog callbacks. Pressing OK checks the range and calls
 * switchjudge again, which reloads the page with the current fields. Page scripts open detail
 * screens through the "android_jump" interface, and links off the base host go to OutsideApps.
 */
package com.evnetec.activityproject.fra1.activity;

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
import com.evnetec.encapsulation.OutsideApps;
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

//列表界面
public class MulListActivity extends BaseAcitivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {
    private LinearLayout pro_back, mask;//返回键
    private ImageView add_iv;//发布
    private TextView textView1;//标题
    private ImageView ssearsh_iv;//搜索
    private LinearLayout llbar;//搜索条件布局
    private Button bt_ok;//搜索确定
    private TextView start_datetv, end_datetv;//开始时间，结束时间
    private WebView webview;
    private ProgressBar progressBar;
    private Spinner spinner1, spinner2;//省，市
    private EditText title;//标题
    /**
     * begin_time_flag and over_time_flag are set by the date field that opened the picker, so
     * positiveListener writes only that field; both are cleared after writing or on cancel.
     */
    private boolean begin_time_flag;//开始时间
    private boolean over_time_flag;//结束时间
    private LinearLayout spbar2;

    /**
     * Section selector from the intent. Values 1 to 8 pick a section in switchjudge, and 5 also
     * reads a preset area and shows the search icon. Any other value, including the default 0,
     * leaves the WebView unloaded.
     */
    private int MulFlag;
    /**
     * Leading part of the POST body, set by switchjudge; it stays empty until a known MulFlag is
     * handled.
     */
    private String postDate = "";
    /**
     * Supplies getBaseUrl for both the list URL and the host check in isBaseHost.
     */
    private BaseEvent baseEvent = new BaseEvent();
    /**
     * Read once in onCreate. It is sent in the POST body and passed to the page's getSessionId
     * function after each base-host page finishes.
     */
    private String sessionId = "";
    /**
     * The same code as in postDate but with a leading '&'; it is handed to H5PublicActivity when
     * publishing.
     */
    private String zh_code = "";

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
     * Reloads the list with the current filters each time the activity restarts. The background
     * thread only posts switchjudge back to the UI thread, so the reload itself runs on the UI
     * thread.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        new Thread() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switchjudge();
                    }
                });
            }
        }.start();
    }

    private SharedPreferencesHelper mSharePreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mul_list);

        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // An empty string is used when no session id has been saved.
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        //获取各版块标志值
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case in switchjudge.
        MulFlag = intent.getIntExtra("MulFlag", 0);
        // For section 5 the caller can preset the area. A non-empty city_data takes priority over
        // province_data when setwebview builds the body.
        if (MulFlag == 5) {
            city_data = intent.getStringExtra("global_area");
        }
        // Takes the activity, which implements the picker's callback interface used by
        // positiveListener and negativeListener.
        mTimePickerDialog = new TimePickerDialog(this);

        spbar2 = (LinearLayout) findViewById(R.id.spbar2);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        textView1 = (TextView) findViewById(R.id.textView1);
        add_iv = (ImageView) findViewById(R.id.add_iv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ssearsh_iv = (ImageView) findViewById(R.id.ssearsh_iv);
        llbar = (LinearLayout) findViewById(R.id.llbar);
        mask = (LinearLayout) findViewById(R.id.mask);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        title = (EditText) findViewById(R.id.title);
        start_datetv = (TextView) findViewById(R.id.start_datetv);
        end_datetv = (TextView) findViewById(R.id.end_datetv);
        // The request is asynchronous, so the spinners fill only after the first list load has
        // already been posted with an empty area.
        getProvince();
        pro_back.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        ssearsh_iv.setOnClickListener(this);
        start_datetv.setOnClickListener(this);
        end_datetv.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        mask.setOnClickListener(this);
        // First load, before any filter is chosen, so title and dates go out empty.
        switchjudge();
        if (MulFlag == 5) {
            ssearsh_iv.setVisibility(View.VISIBLE);
        }

    }

    //跳转判断
    private void switchjudge() {
        // Every known case sets postDate and zh_code to the same code, points the WebView at the
        // same list path and sets the title. Only the code and title differ; for example MulFlag 3
        // posts a body beginning "type=1&code=ZH000010&area=".
        switch (MulFlag) {
            case 1://大事件
                postDate = "type=1&code=ZH000001";
                zh_code = "&code=ZH000001";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("大事件");
                break;
            case 2://工程生活区
                postDate = "type=1&code=ZH000008";
                zh_code = "&code=ZH000008";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("工程生活区");
                break;
            case 3://乐趣同享
                postDate = "type=1&code=ZH000010";
                zh_code = "&code=ZH000010";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("乐趣同享");
                break;
            case 4://工程图展
                postDate = "type=1&code=ZH000019";
                zh_code = "&code=ZH000019";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("工程图展");
                break;
            case 5://政策法规
                postDate = "type=1&code=ZH000002";
                zh_code = "&code=ZH000002";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("政策法规");
                break;
            case 6://同行故事
                postDate = "type=1&code=ZH000009";
                zh_code = "&code=ZH000009";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("同行故事");
                break;
            case 7://娱乐八卦
                postDate = "type=1&code=ZH000014";
                zh_code = "&code=ZH000014";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("娱乐八卦");
                break;
            case 8://工作图照
                postDate = "type=1&code=ZH000013";
                zh_code = "&code=ZH000013";
                setwebview(baseEvent.getBaseUrl() + "/column/general/list");
                textView1.setText("工作图照");
                break;
            default:
                break;
        }
    }

    //WebView控件处理
    private void setwebview(String URL) {
        // Looked up on each call, so every reload reuses one WebView and applies its settings and
        // clients again.
        webview = (WebView) findViewById(R.id.webview);
        //支持js
        webview.getSettings().setJavaScriptEnabled(true);
        //允许图片
        webview.getSettings().setBlockNetworkImage(false);
        // The mixed-content setting exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //JS接口
        webview.addJavascriptInterface(this, "android_jump");
        //缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Cache files are wiped before every load, in addition to the LOAD_NO_CACHE mode.
        clearWebViewCache();
        // Null filters are turned into empty strings so the concatenation below never writes
        // "null" into the body.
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
        // A chosen city replaces the province as the area. A city reset to empty by the city
        // spinner falls back to the province, and with neither set the area is empty.
        if (!city_data.equals("")) {
            webview.postUrl(URL, EncodingUtils.getBytes(postDate
                            + "&area=" + city_data
                            + "&title=" + stitle
                            + "&stime=" + startTime
                            + "&etime=" + endTime
                            + "&cookieSessionId=" + sessionId,
                    "UTF-8"));
        } else {
            webview.postUrl(URL, EncodingUtils.getBytes(postDate
                            + "&area=" + province_data
                            + "&title=" + stitle
                            + "&stime=" + startTime
                            + "&etime=" + endTime
                            + "&cookieSessionId=" + sessionId,
                    "UTF-8"));
        }
        //Webview点击后仍然在自己的App中打开
        webview.setWebViewClient(new WebViewClient() {

            // Reset on each page start and set by showErrorPage, so onPageFinished restores the
            // layout only after a load that had no error.
            boolean mIsErrorPage;
            // Inflated once on the first error and reused for later errors.
            View mErrorView;

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsErrorPage = false;//新的一次加载开始, 出错时才再显示错误页面
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mIsErrorPage) {//加载成功: 移除上次出错时显示的错误页面, 放回出错时移除的进度条
                    // The parent is cast to LinearLayout, the same cast showErrorPage relies on.
                    LinearLayout webParentView = (LinearLayout) view.getParent();
                    webParentView.removeView(webParentView.findViewById(R.id.error_page));
                    // showErrorPage removes the progress bar along with the other leading
                    // children, so it is put back at index 0 here.
                    if (progressBar.getParent() == null) {
                        webParentView.addView(progressBar, 0);
                    }
                }
                // Only base-host pages receive the session id through the page's getSessionId
                // function.
                if (isBaseHost(url)) {
                    webview.loadUrl("javascript:getSessionId(\"" + sessionId + "\")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isBaseHost(url)) {
                    view.loadUrl(url); //本站页面在本WebView内打开，其他网站交给手机自带的浏览器
                } else {
                    OutsideApps.start(MulListActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches stops the WebView from loading the URL itself;
                // base-host URLs are loaded explicitly above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            // Removes children from the front until only the last one remains, then inserts the
            // error view first, filling the parent. The progress bar goes with the removed
            // children until a later error-free load re-adds it.
            protected void showErrorPage() {
                LinearLayout webParentView = (LinearLayout) webview.getParent();

                initErrorPage();//初始化自定义页面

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
                if (mErrorView == null) {
                    mErrorView = View.inflate(getApplicationContext(), R.layout.activity_error, null);
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    private boolean isBaseHost(String url) {
        if (url == null) {
            return false;
        }
        String baseHost = Uri.parse(baseEvent.getBaseUrl()).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    //清除缓存
    private void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Removes the two named WebView databases from the app's database folder before the
            // folder cleanup below.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The webcache folder under files and the webviewCache folder under cache are each removed
        // recursively when present.
        File appCacheDir = new File(this.getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("aaa", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file 缓存文件
     */
    private void deleteFile(File file) {
        Log.i("aaa", "delete file path=" + file.getAbsolutePath());
        // Children are deleted depth-first before their directory, because File.delete only
        // removes empty directories.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Runs for plain files too; deleting an already removed file just returns false.
            file.delete();
        } else {
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pro_back://返回键
                finish();
                break;
            case R.id.add_iv://发布
                // Publishing opens only when JsudgementLogin returns true. The new screen receives
                // this section's title and code.
                if (JsudgementInit.JsudgementLogin(this) == true) {
                    Intent intent = new Intent(this, H5PublicActivity.class);
                    intent.putExtra("MsgPul", 12);
                    intent.putExtra("zh_title", textView1.getText().toString());
                    intent.putExtra("zh_code", zh_code);
                    startActivity(intent);
                }
                break;

            case R.id.ssearsh_iv://搜索
                // The search panel and its mask are shown and hidden together; tapping the mask
                // closes both.
                if (llbar.getVisibility() == View.GONE) {
                    llbar.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                } else if (llbar.getVisibility() == View.VISIBLE) {
                    llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                }
                break;
            case R.id.mask://遮罩
                llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                break;
            case R.id.bt_ok://确定
                stitle = title.getText().toString();
                if (stitle == null) {
                    stitle = "";
                }
                // Compare strings hold the year followed by a two-digit month and day, or "0" when
                // unpicked. If only the start is set, start is greater than end and the range
                // toast shows. If only the end is set, the first check passes but the
                // both-or-neither checks fail, so the same toast shows.
                int startTimeint = Integer.parseInt(startTimecompare);
                int endTimeint = Integer.parseInt(endTimecompare);
                if (startTimeint > endTimeint) {
                    Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT).show();
                } else if (startTime.equals("") && endTime.equals("")) {
                    switchjudge();
                    llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                } else if (!startTime.equals("") && !endTime.equals("")) {
                    switchjudge();
                    llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.start_datetv://开始时间
                begin_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.end_datetv://结束时间
                over_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            default:
                break;
        }
    }

    //详情
    @JavascriptInterface
    public void toActivity(int id) {
        // Called from page scripts through android_jump. The item id reaches MulDetailActivity as
        // the "id" extra.
        startActivity(new Intent(this, MulDetailActivity.class).putExtra("id", id));
    }

    /**
     * Shared by the province and city callbacks to parse their JSON.
     */
    private Gson gson = new Gson();
    /**
     * Selected province name. It is posted as the area when no city is set and emptied when the
     * "全国" entry is picked.
     */
    private String province_data = "";
    /**
     * Id matching province_data, used to build the city request path.
     */
    private String provinceId = "";
    /**
     * Selected city name, or empty for the city placeholder and the "市辖区" and "县" entries.
     */
    private String city_data = "";

    /**
     * Requests the province list. On code "100" it fills spinner1 with names and keeps a
     * name-to-id map for getCity. The failure callback does nothing, so spinner1 stays empty.
     */
    public void getProvince() {
        HashMap<String, String> map = new HashMap<>();
        HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String json = result.toString();
                Province province = gson.fromJson(json, Province.class);
                String code = province.getCode();
                province.getMsg();
                if (code.equals("100")) {
                    List<Province.DataProvince> list = province.getData();
                    final String spPro_item[] = new String[list.size()];
                    String spPro_itemid[] = new String[list.size()];
                    province_list = new ArrayList<String>();
                    final Map<String, String> smap = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        spPro_item[i] = list.get(i).getName();
                        spPro_itemid[i] = list.get(i).getId().toString();
                        province_list.add(spPro_item[i]);
                        // If two provinces share a name, the map keeps the later id.
                        smap.put(spPro_item[i], spPro_itemid[i]);
                    }
                    arr_adapter1 = new ArrayAdapter<String>(MulListActivity.this, R.layout.spinner_checked_text, province_list);
                    arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner1.setAdapter(arr_adapter1);
                    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Each selection stores the name and looks up its id before calling
                            // getCity, which needs both.
                            province_data = spinner1.getSelectedItem().toString();
                            provinceId = smap.get(province_data);
                            getCity();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    public void getCity() {
        // There are three outcomes. An empty name shows a retry toast. The "全国" entry clears both
        // area fields and hides the city bar. Any other name shows the city bar and requests its
        // cities.
        if (province_data == null || province_data.equals("")) {
            Toast.makeText(MulListActivity.this, "请重新获取省份", Toast.LENGTH_SHORT).show();
        } else if (province_data.equals("全国")) {
            province_data = "";
            spbar2.setVisibility(View.GONE);
            // Clearing the city too means setwebview cannot post a city left over from an earlier
            // province.
            city_data = "";
        } else {
            spbar2.setVisibility(View.VISIBLE);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("", "");
            HttpOK.getInstance(this).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    if (result != null) {
                        String json = result.toString();
                        City city = gson.fromJson(json, City.class);
                        String code = city.getCode();
                        city.getMsg();
                        if (code.equals("100")) {
                            List<City.DataCity> list = city.getData();
                            final String spCi_item[] = new String[list.size()];
                            city_list = new ArrayList<String>();
                            // A "请选择" placeholder takes index 0, so the list has one more entry
                            // than the response.
                            city_list.add("请选择");
                            for (int i = 0; i < list.size(); i++) {
                                spCi_item[i] = list.get(i).getName();
                                city_list.add(spCi_item[i]);
                            }
                            arr_adapter2 = new ArrayAdapter<String>(MulListActivity.this, R.layout.spinner_checked_text, city_list);
                            arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner2.setAdapter(arr_adapter2);
                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    city_data = spinner2.getSelectedItem().toString();
                                    // These three entries map to an empty city, so setwebview
                                    // posts the province as the area instead.
                                    if (city_data.equals("请选择") || city_data.equals("市辖区") || city_data.equals("县")) {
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
                    // Failure is only logged; the city spinner keeps its previous list.
                    Log.e("aaa", errorMsg);
                }
            });
        }
    }

    private List<String> province_list;
    private List<String> city_list;
    private ArrayAdapter<String> arr_adapter1, arr_adapter2;

    private TimePickerDialog mTimePickerDialog;
    /**
     * Display form (year, then two-digit month and day, joined by '-'); it is shown in the start
     * field and posted as stime.
     */
    private String startTime = "";
    /**
     * Digits-only form used for ordering in onClick. It starts as "0" so Integer.parseInt succeeds
     * before a date is picked.
     */
    private String startTimecompare = "0";
    private String endTime = "";
    private String endTimecompare = "0";
    private String stitle = "";

    @Override
    public void positiveListener() {
        // Both date branches build the same two forms, with a leading zero on a month or day under
        // 10. With year Y, month 3 and day 7 this gives "Y-03-07" and "Y0307"; with month 11 and
        // day 7 it gives "Y-11-07" and "Y1107".
        if (begin_time_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            if (month < 10) {
                if (day < 10) {
                    startTime = year + "-" + "0" + month + "-" + "0" + day;
                    startTimecompare = year + "0" + month + "0" + day;
                } else {
                    startTime = year + "-" + "0" + month + "-" + day;
                    startTimecompare = year + "0" + month + day;
                }
            } else {
                if (day < 10) {
                    startTime = year + "-" + month + "-" + "0" + day;
                    // The leading empty string makes year, month and day join as text; without it,
                    // year + month would be added as numbers.
                    startTimecompare = "" + year + month + "0" + day;
                } else {
                    startTime = year + "-" + month + "-" + day;
                    startTimecompare = "" + year + month + day;
                }
            }
            start_datetv.setText(startTime);
            begin_time_flag = false;
        }
        // A separate check rather than else, so one confirm could write both fields if both flags
        // were set.
        if (over_time_flag) {
            int year = mTimePickerDialog.getYear();
            int month = mTimePickerDialog.getMonth();
            int day = mTimePickerDialog.getDay();
            if (month < 10) {
                if (day < 10) {
                    endTime = year + "-" + "0" + month + "-" + "0" + day;
                    endTimecompare = year + "0" + month + "0" + day;
                } else {
                    endTime = year + "-" + "0" + month + "-" + day;
                    endTimecompare = year + "0" + month + day;
                }
            } else {
                if (day < 10) {
                    endTime = year + "-" + month + "-" + "0" + day;
                    endTimecompare = "" + year + month + "0" + day;
                } else {
                    endTime = year + "-" + month + "-" + day;
                    endTimecompare = "" + year + month + day;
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
