/*
 * Shows a two-tab market listing screen, each tab backed by its own BuildFragment, with a
 * drop-down filter panel per tab that feeds search criteria into that tab's fragment. onCreate
 * reads the tab and flag extras, binds views, attaches or reuses the fragments, and starts an
 * asynchronous load of market types. Provinces are loaded each time a filter panel opens, and
 * choosing a province loads its cities. The chosen province, city, type id and dates live in
 * activity fields shared by the spinner callbacks, the date picker callback and the confirm
 * buttons, so they hold whatever was last chosen on either panel, while flag_fragment decides
 * which panel, fragment and city bar each action uses.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.fragment.BuildFragment;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.MarketTypes;
import com.evnetec.entity.Province;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the tab headers, filter controls and confirm buttons, and takes the date
 * picker's confirm and cancel callbacks, which fill in the dates for the second tab's filter.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class BuildingMarketActivity extends BaseAcitivity implements View.OnClickListener,
        TimePickerDialog.TimePickerDialogInterface {

    private TextView textView1;
    private LinearLayout pro_back;
    private TextView et1, et2;
    private LinearLayout content, e4llbar, e4spbar2, e5spbar2;
    private LinearLayout mask;
    private ImageView ssearsh_iv, add_iv;
    private TextView function_tv1, function_tv2, function_tv3;
    private RelativeLayout dq_bk;
    private TextView dq_sf, dq_cs;
    private Button dq_ok;
    private EditText e4title, rangelow, rangehigh;
    private Spinner e4spinner1, e4spinner2, e4spinner3;
    private Button e4bt_ok;
    private LinearLayout range_bar;
    private Button range_ok;

    private EditText e5title;
    private LinearLayout e5llbar;
    private TextView e5start_datetv, e5end_datetv;
    private Spinner e5spinner1, e5spinner2;
    private Button e5bt_ok;

    // Shared parser for the province, city and market type responses.
    private Gson gson;
    private String sessionid = "";
    private String getArea;
    private String URL;
    private String URLme;
    // Value of the "flag" extra, defaulting to 0; it is only passed on to both fragments in their
    // arguments.
    private int get_flag = 0;
    private BuildFragment buildFragment1, buildFragment2;

    // Index of the visible tab: 0 for the first fragment and the e4 filter panel, 1 for the second
    // fragment and the e5 panel. It starts from the "flag_fragment" extra and is updated by the
    // tab clicks.
    private int flag_fragment;

    @SuppressWarnings("unused")
    private ProgressBar progressBar;
    private WebView webview;

    private String sessionId = "";
    private SharedPreferencesHelper mSharePreferenceUtil;
    // Supplies the base URL the two list addresses are built from.
    private BaseEvent baseEvent;

    /* 友盟统计 */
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

    /* 返回后刷新 */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the session id saved in preferences when the user comes back to this screen, so
        // a login made on another screen is picked up; the read is posted to the UI thread, so
        // sessionId is only written from there.
        new Thread() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                    }
                });
            }
        }.start();
    }

    // Created in onCreate before any date field can be clicked, and shared by the start and end
    // fields, which are told apart by begin_time_flag and over_time_flag.
    private TimePickerDialog mTimePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed in and implements the picker's callback interface, so confirming
        // a date ends in positiveListener.
        mTimePickerDialog = new TimePickerDialog(this);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");

        baseEvent = new BaseEvent();
        URL = baseEvent.getBaseUrl() + "/column/market/list";
        URLme = baseEvent.getBaseUrl() + "/column/market/me/list";
        // The layout must be set before findMyView binds the view fields and before setFragment
        // adds fragments into R.id.content.
        super.setContentView(R.layout.activity_building_market);

        gson = new Gson();
        // 获取传值
        Intent intent = this.getIntent();
        getArea = intent.getStringExtra("global_area");
        // Missing extras default to 0, which selects the first tab.
        get_flag = intent.getIntExtra("flag", 0);
        flag_fragment = intent.getIntExtra("flag_fragment", 0);

        // findMyView must run first: setFragment styles et1 and et2, and MyListener needs pro_back
        // and add_iv.
        findMyView();
        setFragment(); // fragment加载
        getTypes(); // 领域获取
        MyListener();
    }

    // Attaches both list fragments to the content container and shows the one picked by
    // flag_fragment, styling the two tab headers to match. Each fragment gets flag_fragment 0 or 1
    // to tell it which list it serves, plus the shared flag extra.
    private void setFragment() {

        // On recreation the fragment manager has restored both fragments: they are found by tag and
        // reused, and new ones are made and added only when missing.
        buildFragment1 = (BuildFragment) getFragmentManager().findFragmentByTag("buildFragment1");
        buildFragment2 = (BuildFragment) getFragmentManager().findFragmentByTag("buildFragment2");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Only the first fragment is checked, because both are added in the same transaction and
        // so are restored together.
        if (buildFragment1 == null) {
            buildFragment1 = new BuildFragment();
            buildFragment2 = new BuildFragment();
            // 传值设置Fragment
            Bundle bundle1 = new Bundle();
            bundle1.putInt("flag_fragment", 0);
            bundle1.putInt("flag", get_flag);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("flag_fragment", 1);
            bundle2.putInt("flag", get_flag);
            buildFragment1.setArguments(bundle1);
            buildFragment2.setArguments(bundle2);
            transaction.add(R.id.content, buildFragment1, "buildFragment1").add(R.id.content, buildFragment2, "buildFragment2");
        }

        switch (flag_fragment) {
            case 0:
                // setBackground exists only from API 16, so on older devices only the text colors
                // change and the layout's backgrounds stay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et1.setBackground(getResources().getDrawable(R.drawable.blue1_radian));
                }
                et1.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et2.setBackground(getResources().getDrawable(R.drawable.whitetr));
                }
                et2.setTextColor(0xff3db1ff);
                // Show and hide go into the same transaction as any adds, so a new fragment is
                // added and made visible or hidden in one commit.
                transaction.show(buildFragment1).hide(buildFragment2).commit();
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et1.setBackground(getResources().getDrawable(R.drawable.whitetr));
                }
                et1.setTextColor(0xff3db1ff);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et2.setBackground(getResources().getDrawable(R.drawable.blue2_radian));
                }
                et2.setTextColor(Color.WHITE);
                transaction.show(buildFragment2).hide(buildFragment1).commit();
                break;

            default:
                break;
        }

    }

    // Wires the back button and the add button; add runs the login check first and only then opens
    // the publish page with a MsgPul value that depends on the visible tab.
    private void MyListener() {

        pro_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the login check returns false nothing is opened from here.
                boolean isLogin = JsudgementInit.JsudgementLogin(BuildingMarketActivity.this);
                if (isLogin) {
                    switch (flag_fragment) {
                        case 0:
                            Intent intentadd1 = new Intent(BuildingMarketActivity.this, H5PublicActivity.class);
                            intentadd1.putExtra("MsgPul", 3);
                            startActivity(intentadd1);
                            break;
                        case 1:
                            Intent intentadd2 = new Intent(BuildingMarketActivity.this, H5PublicActivity.class);
                            intentadd2.putExtra("MsgPul", 14);
                            startActivity(intentadd2);
                            break;
                        default:
                            break;
                    }
                }

            }
        });

    }

    // Binds the view fields and routes the tab headers, mask, search icon, range fields, date
    // fields and both confirm buttons to this activity's onClick.
    private void findMyView() {

        textView1 = (TextView) findViewById(R.id.textView1);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);

        add_iv = (ImageView) findViewById(R.id.add_iv);
        et1 = (TextView) findViewById(R.id.et1);
        et2 = (TextView) findViewById(R.id.et2);
        content = (LinearLayout) findViewById(R.id.content);
        e4llbar = (LinearLayout) findViewById(R.id.e4llbar);
        e4spbar2 = (LinearLayout) findViewById(R.id.e4spbar2);
        e5spbar2 = (LinearLayout) findViewById(R.id.e5spbar2);
        mask = (LinearLayout) findViewById(R.id.mask);
        ssearsh_iv = (ImageView) findViewById(R.id.ssearsh_iv);
        e4spinner1 = (Spinner) findViewById(R.id.e4spinner1);
        e4spinner2 = (Spinner) findViewById(R.id.e4spinner2);
        e4spinner3 = (Spinner) findViewById(R.id.e4spinner3);
        e4title = (EditText) findViewById(R.id.e4title);
        rangelow = (EditText) findViewById(R.id.rangelow);
        rangehigh = (EditText) findViewById(R.id.rangehigh);
        e4bt_ok = (Button) findViewById(R.id.e4bt_ok);

        e5llbar = (LinearLayout) findViewById(R.id.e5llbar); // 筛选view
        e5start_datetv = (TextView) findViewById(R.id.e5start_datetv);
        e5end_datetv = (TextView) findViewById(R.id.e5end_datetv);
        e5spinner1 = (Spinner) findViewById(R.id.e5spinner1);
        e5spinner2 = (Spinner) findViewById(R.id.e5spinner2);
        e5bt_ok = (Button) findViewById(R.id.e5bt_ok);
        e5title = (EditText) findViewById(R.id.e5title);

        et1.setOnClickListener(this);
        et2.setOnClickListener(this);
        mask.setOnClickListener(this);
        ssearsh_iv.setOnClickListener(this);
        rangelow.setOnClickListener(this);
        rangehigh.setOnClickListener(this);
        e4bt_ok.setOnClickListener(this);
        e5start_datetv.setOnClickListener(this);
        e5end_datetv.setOnClickListener(this);
        e5bt_ok.setOnClickListener(this);

    }

    // 筛选部分

    private String title;
    // Lower and upper fee bounds parsed from the range fields, reset to 0 after each accepted
    // first-tab search.
    private float cost = 0, costupper = 0; // 费用区间
    // Province name chosen in a filter panel, or empty for none; getCity turns "全国" into empty.
    private String province_data = "";
    // Id matching province_data, looked up from the name-to-id map built in getProvince and placed
    // in the city request path.
    private String provinceId = "";
    private String city_data = "";
    private String typebag_data = ""; // 选择领域
    // Id of the chosen market type, 0 when the "请选择" placeholder is selected or before any type
    // list has loaded.
    private int typesId;
    private String typesName = "";
    private List<String> province_list, city_list, typebag_list;
    private List<String> types_list; // 市场类型
    private ArrayAdapter<String> arr_adapter1, arr_adapter2, arr_adapter3;

    // Display form of the date plus a digits-only form that e5bt_ok parses as an int; the initial
    // "0" means not yet chosen, so an unset date compares as 0.
    private String startTime = "", startTimecompare = "0"; // 起始时间判断
    private String endTime = "", endTimecompare = "0"; // 结束时间判断

    // Dispatches every click registered in findMyView: tab switches, the search icon toggling the
    // visible tab's filter panel, the mask closing both panels, the date fields opening the picker
    // and the two confirm buttons validating input and running a search.
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Switching to the first tab shows its fragment, closes the second tab's panel and the
            // mask, and records tab 0 so later search and add actions target the first list.
            case R.id.et1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et1.setBackground(getResources().getDrawable(R.drawable.blue1_radian));
                }
                et1.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et2.setBackground(getResources().getDrawable(R.drawable.whitetr));
                }
                et2.setTextColor(0xff3db1ff);

                getFragmentManager().beginTransaction().show(buildFragment1).hide(buildFragment2).commit();
                e5llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                flag_fragment = 0;

                break;
            case R.id.et2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et1.setBackground(getResources().getDrawable(R.drawable.whitetr));
                }
                et1.setTextColor(0xff3db1ff);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    et2.setBackground(getResources().getDrawable(R.drawable.blue2_radian));
                }
                et2.setTextColor(Color.WHITE);

                // Mirror of the first-tab case for the second list, closing the first tab's panel
                // and recording tab 1.
                getFragmentManager().beginTransaction().show(buildFragment2).hide(buildFragment1).commit();
                e4llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                flag_fragment = 1;
                break;

            case R.id.ssearsh_iv:
                // The search icon toggles only the visible tab's panel and always closes the other
                // one; each time a panel opens, provinces are fetched again and the city spinner
                // is rebuilt once a province is selected.
                switch (flag_fragment) {
                    case 0:
                        if (e4llbar.getVisibility() == View.GONE) {
                            e4llbar.setVisibility(View.VISIBLE);
                            mask.setVisibility(View.VISIBLE);
                            getProvince(e4spinner1, e4spinner2);
                        } else {
                            e4llbar.setVisibility(View.GONE);
                            mask.setVisibility(View.GONE);
                        }
                        e5llbar.setVisibility(View.GONE);

                        break;
                    case 1:
                        if (e5llbar.getVisibility() == View.GONE) {
                            e5llbar.setVisibility(View.VISIBLE);
                            mask.setVisibility(View.VISIBLE);
                            getProvince(e5spinner1, e5spinner2);
                        } else {
                            e5llbar.setVisibility(View.GONE);
                            mask.setVisibility(View.GONE);
                        }
                        e4llbar.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
                break;

            // Tapping the dimmed mask behind an open panel closes both panels.
            case R.id.mask:
                e4llbar.setVisibility(View.GONE);
                e5llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                break;
            case R.id.e4bt_ok: // 领域确认
                title = e4title.getText().toString();
                if (title == null) {
                    title = "";
                }
                String strlow = rangelow.getText().toString();
                String strhigh = rangehigh.getText().toString();
                // Blank bounds count as 0, so an empty range sends "0.0" for both ends.
                if (strlow.equals("") || strlow == null) {
                    strlow = "0";
                }
                if (strhigh.equals("") || strhigh == null) {
                    strhigh = "0";
                }
                // A lone "." or other non-number throws here; the toast is shown, no search runs
                // and the panel stays open.
                try {
                    cost = Float.parseFloat(strlow);
                    costupper = Float.parseFloat(strhigh);
                } catch (NumberFormatException e) { // 如只输入了小数点
                    Toast.makeText(getApplicationContext(), "非法区间", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Example: lower 50 with the upper left blank gives 50 > 0, so the range is
                // rejected; a lower bound on its own needs an upper bound too.
                if (cost > costupper) {
                    Toast.makeText(getApplicationContext(), "非法区间", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Bounds go out as float strings, so 50 becomes "50.0"; province, city and type
                // come from the fields the spinner callbacks last set.
                buildFragment1.okSearch(title, province_data, city_data, typesId, "" + cost, "" + costupper);
                e4llbar.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);

                // Only the title and fee bounds are cleared; province, city and type stay as
                // chosen for the next search.
                title = "";
                cost = 0;
                costupper = 0;
                break;

            // 起始时间弹窗

            case R.id.e5start_datetv:
                // The flag tells positiveListener to write the chosen date into the start fields;
                // the end field uses over_time_flag the same way.
                begin_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e5end_datetv:
                over_time_flag = true;
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.e5bt_ok: // 时间轴确定
                title = e5title.getText().toString();
                if (title == null) {
                    title = "";
                }

                // An unset date stays "0", so with only a start date chosen the start is greater
                // and the range is rejected here. With both set, month and day are zero-padded, so
                // numeric order follows date order.
                int startTimeint = Integer.parseInt(startTimecompare);
                int endTimeint = Integer.parseInt(endTimecompare);
                if (startTimeint > endTimeint) {
                    Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Either no dates or both dates are accepted; one date without the other is
                // rejected with the same toast, and empty strings are passed on for the no-date
                // case.
                if (startTime.equals("") && endTime.equals("")) {
                    buildFragment2.okSearch2(title, province_data, city_data, startTime, endTime);
                    e5llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                } else if (!startTime.equals("") && !endTime.equals("")) {
                    buildFragment2.okSearch2(title, province_data, city_data, startTime, endTime);
                    e5llbar.setVisibility(View.GONE);
                    mask.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "时间非法区间", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    // 省份
    public void getProvince(final Spinner sp1, final Spinner sp2) {
        HashMap<String, String> map = new HashMap<>();
        HttpOK.getInstance(getApplicationContext()).requestAsyn("get/province", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                final String str = result.toString();
                Province province = gson.fromJson(str, Province.class);
                String code = province.getCode();
                province.getMsg();
                if (code.equals("100")) {
                    List<Province.DataProvince> list = province.getData();
                    String[] str_items = new String[list.size()];
                    String[] str_itemids = new String[list.size()];
                    province_list = new ArrayList<>();
                    // Names are the keys, so two provinces with the same name keep the id of the
                    // later one.
                    Map<String, String> smap = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        str_items[i] = list.get(i).getName();
                        str_itemids[i] = list.get(i).getId().toString();
                        province_list.add(str_items[i]);
                        smap.put(str_items[i], str_itemids[i]);
                    }
                    arr_adapter1 = new ArrayAdapter<>(BuildingMarketActivity.this, R.layout.spinner_checked_text,
                            province_list);
                    arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp1.setAdapter(arr_adapter1);
                    sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            province_data = sp1.getSelectedItem().toString();
                            // provinceId must be set before getCity, which builds the request path
                            // from it.
                            provinceId = smap.get(province_data);
                            if (flag_fragment == 0) {
                                getCity(sp2, e4spbar2);
                            } else {
                                getCity(sp2, e5spbar2);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    // 城市
    public void getCity(final Spinner sp, LinearLayout spbar) {
        if (province_data == null || province_data.equals("")) {
            Toast.makeText(this, "请重新获取省份", Toast.LENGTH_SHORT).show();
        } else if (province_data.equals("全国")) {
            // Clearing province_data makes the search send no province; a further getCity call
            // before another province is picked then takes the toast branch.
            province_data = "";
            sp.setVisibility(View.GONE);
            spbar.setVisibility(View.GONE);
            city_data = "";
        } else {
            sp.setVisibility(View.VISIBLE);
            spbar.setVisibility(View.VISIBLE);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("", "");
            // The province id becomes part of the path, so an id of 12 requests "get/city/12".
            HttpOK.getInstance(this).requestAsyn("get/city/" + provinceId, 0, map2, new ReqCallBack<Object>() {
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
                            city_list = new ArrayList<>();
                            // The "请选择" placeholder sits at index 0, so the list has at least one
                            // entry even when the province has no cities.
                            city_list.add("请选择");
                            for (int i = 0; i < list.size(); i++) {
                                str_items[i] = list.get(i).getName();
                                city_list.add(str_items[i]);
                            }
                            arr_adapter2 = new ArrayAdapter<>(BuildingMarketActivity.this,
                                    R.layout.spinner_checked_text, city_list);
                            arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp.setAdapter(arr_adapter2);
                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    city_data = sp.getSelectedItem().toString();
                                    // The placeholder and the generic names "市辖区" and "县" are sent
                                    // as an empty city, which keeps the search at province level.
                                    if (city_data.equals("请选择") || city_data.equals("市辖区") || city_data.equals("县")) {
                                        city_data = "";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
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
    }

    // 联网
    public void getTypes() {
        HashMap<String, String> map2 = new HashMap<>();
        HttpOK.getInstance(this).requestAsyn("column/market/get/types", 0, map2, new ReqCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                final String str = result.toString();
                MarketTypes marketTypes = gson.fromJson(str, MarketTypes.class);
                if (marketTypes.getCode().equals("100")) {
                    List<MarketTypes.MarketTypesBean> list = marketTypes.getData();
                    String[] str_items = new String[list.size()];
                    int[] str_itemids = new int[list.size()];
                    types_list = new ArrayList<>();
                    types_list.add("请选择");
                    Map<String, Integer> map = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        str_itemids[i] = list.get(i).getId();
                        str_items[i] = list.get(i).getName();
                        types_list.add(str_items[i]);
                        map.put(str_items[i], str_itemids[i]);
                    }
                    arr_adapter3 = new ArrayAdapter<>(BuildingMarketActivity.this, R.layout.spinner_checked_text,
                            types_list);
                    arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    e4spinner3.setAdapter(arr_adapter3);
                    e4spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            typesName = e4spinner3.getSelectedItem().toString();
                            if (!typesName.equals("请选择")) {
                                // Every name except the placeholder was put into the map in the
                                // loop that filled the spinner, so it has an id; a duplicate name
                                // maps to the last id read.
                                typesId = map.get(typesName);
                            } else {
                                typesId = 0;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    // Set by the start and end date clicks and cleared once positiveListener has written the
    // matching date.
    private boolean begin_time_flag;
    private boolean over_time_flag;

    // Called when the picker is confirmed; reads year, month and day from the picker and writes
    // the start and/or end fields according to the flags, updating the matching text view. Month
    // and day below 10 get a leading zero in both forms: month 5 and day 7 give the year followed
    // by "-05-07" for display and "0507" for comparison.
    @Override
    public void positiveListener() {
        // 起始时间
        int year;
        int month;
        int day;
        if (begin_time_flag) {
            year = mTimePickerDialog.getYear();
            month = mTimePickerDialog.getMonth();
            day = mTimePickerDialog.getDay();
            if (month < 10) {
                if (day < 10) {
                    startTime = year + "-0" + month + "-0" + day;
                    startTimecompare = year + "0" + month + "0" + day;
                } else {
                    startTime = year + "-0" + month + "-" + day;
                    startTimecompare = year + "0" + month + day;
                }
            } else {
                if (day < 10) {
                    startTime = year + "-" + month + "-0" + day;
                    // The leading empty string forces string concatenation; without it year +
                    // month would be added as numbers before the rest is appended.
                    startTimecompare = "" + year + month + "0" + day;
                } else {
                    startTime = year + "-" + month + "-" + day;
                    startTimecompare = "" + year + month + day;
                }
            }
            e5start_datetv.setText(startTime);
            begin_time_flag = false;
        }

        // 结束时间
        if (over_time_flag) {
            year = mTimePickerDialog.getYear();
            month = mTimePickerDialog.getMonth();
            day = mTimePickerDialog.getDay();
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
                    endTimecompare = "" + year + month + "0" + day;
                } else {
                    endTime = year + "-" + month + "-" + day;
                    endTimecompare = "" + year + month + day;
                }
            }
            e5end_datetv.setText(endTime);
            over_time_flag = false;
        }
    }

    // Cancelling the picker leaves the chosen dates unchanged.
    @Override
    public void negativeListener() {
    }

}
