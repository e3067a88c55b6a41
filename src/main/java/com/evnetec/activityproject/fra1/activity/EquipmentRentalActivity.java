/*
 * Hosts four equipment-rental tab fragments in one container and switches among them with four
 * header buttons, plus a back button and an add button. onCreate reads the launch extras, wires
 * the views in findMyView and then calls setFragment, which creates or recovers the fragments and
 * shows the one chosen by the "setfra" extra. The selected tab is kept in publishflag. setFragment
 * and the header-button clicks in MyClick write it, and the add button reads it to pick which
 * H5PublicActivity request to launch after a login check. A WebView setup with cache clearing is
 * also defined, and pauses and resumes are reported to an analytics agent.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.fragment.Equipment1;
import com.evnetec.activityproject.fra1.activity.fragment.Equipment2;
import com.evnetec.activityproject.fra1.activity.fragment.Equipment3;
import com.evnetec.activityproject.fra1.activity.fragment.Equipment4;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * The suppressed lint checks match calls made below: setBackground and the Lollipop-only
 * mixed-content setting, JavaScript being turned on, and the activity being registered as a
 * JavaScript interface.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
public class EquipmentRentalActivity extends BaseAcitivity {
    // Assigned only in setwebview, so it stays null until that method runs.
    private WebView webview;
    private ImageView add_iv;
    private SharedPreferencesHelper mSharePreferenceUtil;
    // Overwritten from the preferences helper on every add-button click; an empty string is used
    // when no session id is stored.
    private String sessionId = "";
    private LinearLayout pro_back;
    private Button m_headbt_1;
    private Button m_headbt_2;
    private Button m_headbt_3;
    private Button m_headbt_4;
    // Holds 1 to 4, the tab last shown. MyClick maps it to the MsgPul extra as 1 to 4, 2 to 7, 3
    // to 5 and 4 to 8.
    private int publishflag = 1;//用于哪个fragment点的加号
    private String getArea;//用于传送区域，下个界面接收
    // Stays 0 when the launching intent has no "flag" extra, because onCreate passes the field's
    // current value as the default.
    private int get_flag = 0;//用于标记是哪个界面传送的
    // Defaults to 1, so the first tab shows when the intent omits "setfra".
    private int setfra = 1;//用于控制显示fragment
    // The four tab fragments are set in setFragment and later shown or hidden by the header
    // clicks, which need them to be set.
    private Equipment1 equipment1;
    private Equipment2 equipment2;
    private Equipment3 equipment3;
    private Equipment4 equipment4;

    // Paired with the onPause call below, so the analytics agent sees when this screen starts and
    // stops being shown.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findMyView, because the findViewById lookups there would
        // otherwise find nothing.
        super.setContentView(R.layout.activity_equipment_rental);
        // The extras are read first because setFragment forwards flag and global_area to every
        // fragment and picks the visible tab from setfra.
        Intent intent = getIntent();
        get_flag = intent.getIntExtra("flag", get_flag);
        // Null when the intent has no global_area extra, and that null is passed on unchanged in
        // the fragments' arguments.
        getArea = intent.getStringExtra("global_area");
        setfra = intent.getIntExtra("setfra", 1);
        // findMyView must run before setFragment, which restyles the header buttons that
        // findMyView looks up.
        findMyView();
        setFragment(getArea, setfra, get_flag);

    }

    // Takes the three values onCreate read from the intent. The parameters shadow the fields of
    // the same names, so those fields are not changed here.
    private void setFragment(String getArea, int setfra, int get_flag) {
        // After a recreation the fragment manager has put the four fragments back: they are found
        // by their tags and reused, and only a first start creates and adds them.
        equipment1 = (Equipment1) getFragmentManager().findFragmentByTag("equipment1");
        equipment2 = (Equipment2) getFragmentManager().findFragmentByTag("equipment2");
        equipment3 = (Equipment3) getFragmentManager().findFragmentByTag("equipment3");
        equipment4 = (Equipment4) getFragmentManager().findFragmentByTag("equipment4");
        // One transaction both adds the fragments (on a first start) and sets their visibility, so
        // they appear already shown or hidden in a single commit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Only equipment1 is checked. The four are added together in one transaction, so finding
        // one means the others were restored as well.
        if (equipment1 == null) {
            equipment1 = new Equipment1();
            equipment2 = new Equipment2();
            equipment3 = new Equipment3();
            equipment4 = new Equipment4();
            // A single Bundle carrying flag and global_area is given to all four fragments, so
            // each starts with the same launch flag and area.
            Bundle bundle = new Bundle();
            bundle.putInt("flag", get_flag);
            bundle.putString("global_area", getArea);
            equipment1.setArguments(bundle);
            equipment2.setArguments(bundle);
            equipment3.setArguments(bundle);
            equipment4.setArguments(bundle);
            // All four share the fl_content container and stack there; the show and hide calls
            // below decide which one is visible.
            transaction.add(R.id.fl_content, equipment1, "equipment1")
                    .add(R.id.fl_content, equipment2, "equipment2")
                    .add(R.id.fl_content, equipment3, "equipment3")
                    .add(R.id.fl_content, equipment4, "equipment4");
        }
        // Example: setfra 3 gives the third button white text on the blue drawable, resets the
        // other three to whitetr with 0xff3DB1FF text, shows equipment3, hides the rest and stores
        // 3 in publishflag. Tabs 1 and 4 use their own drawables, blue_s1 and blue_s2, while tabs
        // 2 and 3 share blue.
        if (setfra == 1) {
            m_headbt_1.setTextColor(Color.WHITE);
            m_headbt_1.setBackground(getResources().getDrawable(R.drawable.blue_s1));
            m_headbt_2.setTextColor(0xff3DB1FF);
            m_headbt_2.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_3.setTextColor(0xff3DB1FF);
            m_headbt_3.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_4.setTextColor(0xff3DB1FF);
            m_headbt_4.setBackground(getResources().getDrawable(R.drawable.whitetr));
            transaction
                    .show(equipment1)
                    .hide(equipment2)
                    .hide(equipment3)
                    .hide(equipment4)
                    .commit();
            // publishflag is set to match the shown fragment, so a later add-button click opens
            // the matching publish page.
            publishflag = 1;
        } else if (setfra == 2) {
            m_headbt_2.setTextColor(Color.WHITE);
            m_headbt_2.setBackground(getResources().getDrawable(R.drawable.blue));
            m_headbt_1.setTextColor(0xff3DB1FF);
            m_headbt_1.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_3.setTextColor(0xff3DB1FF);
            m_headbt_3.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_4.setTextColor(0xff3DB1FF);
            m_headbt_4.setBackground(getResources().getDrawable(R.drawable.whitetr));
            transaction
                    .show(equipment2)
                    .hide(equipment1)
                    .hide(equipment3)
                    .hide(equipment4)
                    .commit();
            publishflag = 2;
        } else if (setfra == 3) {
            m_headbt_3.setTextColor(Color.WHITE);
            m_headbt_3.setBackground(getResources().getDrawable(R.drawable.blue));
            m_headbt_1.setTextColor(0xff3DB1FF);
            m_headbt_1.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_2.setTextColor(0xff3DB1FF);
            m_headbt_2.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_4.setTextColor(0xff3DB1FF);
            m_headbt_4.setBackground(getResources().getDrawable(R.drawable.whitetr));
            transaction
                    .show(equipment3)
                    .hide(equipment1)
                    .hide(equipment2)
                    .hide(equipment4)
                    .commit();
            publishflag = 3;
        } else if (setfra == 4) {
            m_headbt_4.setTextColor(Color.WHITE);
            m_headbt_4.setBackground(getResources().getDrawable(R.drawable.blue_s2));
            m_headbt_1.setTextColor(0xff3DB1FF);
            m_headbt_1.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_2.setTextColor(0xff3DB1FF);
            m_headbt_2.setBackground(getResources().getDrawable(R.drawable.whitetr));
            m_headbt_3.setTextColor(0xff3DB1FF);
            m_headbt_3.setBackground(getResources().getDrawable(R.drawable.whitetr));
            transaction
                    .show(equipment4)
                    .hide(equipment1)
                    .hide(equipment2)
                    .hide(equipment3)
                    .commit();
            publishflag = 4;
        }
    }

    // Sets up the WebView field: JavaScript on, network images allowed, no HTTP cache, and the
    // activity exposed to page scripts. Cache files left from earlier loads are deleted before the
    // clients are attached.
    private void setwebview() {
        webview = (WebView) findViewById(R.id.webview);
        // 设置参数
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);// 允许加载网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW blocks HTTP resources inside HTTPS pages. The setting
            // exists only from Lollipop, hence the version check.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Scripts in the loaded page see this activity under the name android_jump. Which of its
        // methods they may call follows the platform's JavascriptInterface rules.
        webview.addJavascriptInterface(this, "android_jump");//注册JS接口
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭h5页面加载缓存
        // Runs after LOAD_NO_CACHE is set, so nothing stale from earlier sessions is left on disk
        // either.
        clearWebViewCache();
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView and true is returned, so navigation
                // stays in the app instead of going to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        // The progress callback has an empty body, so progress updates arrive and are ignored.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

        });
    }

    //删除缓存
    private void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // deleteDatabase returns false rather than throwing when the file is absent, so the
            // catch only guards against unexpected errors.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + "/webcache");

        // The two paths are built by string concatenation as getFilesDir()/webcache and
        // getCacheDir()/webviewCache, and both are logged before any deletion.
        Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        Log.e("aaa", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            // Checked for existence first; without the check, deleteFile would only log the
            // missing path.
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);

        }
    }

    // Deletes depth-first: a directory's children are removed through recursive calls before the
    // directory itself, because File.delete fails on a non-empty directory. Example: for
    // webcache/a/b.txt it deletes b.txt, then a, then webcache.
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
            // This delete is reached for plain files too, after the isFile branch has already
            // removed them. For a file it simply returns false.
            file.delete();
        } else {
            // A missing path is only logged and nothing is thrown, so callers cannot tell a
            // deletion apart from an absent file.
            Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
        }
    }

    // Caches the preferences helper and the six clickable views, and gives each view its own
    // MyClick instance. The instances all behave the same, since they read and write the
    // activity's shared fields.
    private void findMyView() {
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        m_headbt_1 = (Button) findViewById(R.id.m_headbt_1);
        m_headbt_2 = (Button) findViewById(R.id.m_headbt_2);
        m_headbt_3 = (Button) findViewById(R.id.m_headbt_3);
        m_headbt_4 = (Button) findViewById(R.id.m_headbt_4);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        add_iv = (ImageView) findViewById(R.id.add_iv);
        m_headbt_1.setOnClickListener(new MyClick());
        m_headbt_2.setOnClickListener(new MyClick());
        m_headbt_3.setOnClickListener(new MyClick());
        m_headbt_4.setOnClickListener(new MyClick());
        pro_back.setOnClickListener(new MyClick());
        add_iv.setOnClickListener(new MyClick());

    }

    // Handles clicks by the clicked view's id. The header buttons repeat setFragment's styling and
    // show/hide steps in a new transaction and update publishflag; the add button reads
    // publishflag to pick the page to open.
    private class MyClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pro_back:
                    finish();
                    break;
                case R.id.add_iv:
                    // Read on every click, so a session id stored after this screen opened is
                    // still picked up.
                    sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
                    // Example: with the second tab showing, publishflag is 2, so H5PublicActivity
                    // starts with MsgPul 7 if the login check passes. When JsudgementLogin returns
                    // false, nothing is launched here.
                    switch (publishflag) {
                        case 1:
                            if (JsudgementInit.JsudgementLogin(EquipmentRentalActivity.this)) {
                                Intent intentp1 = new Intent(EquipmentRentalActivity.this, H5PublicActivity.class);
                                intentp1.putExtra("MsgPul", 4);
                                startActivity(intentp1);
                            }
                            break;
                        case 2:
                            if (JsudgementInit.JsudgementLogin(EquipmentRentalActivity.this)) {
                                Intent intentp2 = new Intent(EquipmentRentalActivity.this, H5PublicActivity.class);
                                intentp2.putExtra("MsgPul", 7);
                                startActivity(intentp2);
                            }
                            break;
                        case 3:
                            if (JsudgementInit.JsudgementLogin(EquipmentRentalActivity.this)) {
                                Intent intentp3 = new Intent(EquipmentRentalActivity.this, H5PublicActivity.class);
                                intentp3.putExtra("MsgPul", 5);
                                startActivity(intentp3);
                            }
                            break;
                        case 4:
                            if (JsudgementInit.JsudgementLogin(EquipmentRentalActivity.this)) {
                                Intent intentp4 = new Intent(EquipmentRentalActivity.this, H5PublicActivity.class);
                                intentp4.putExtra("MsgPul", 8);
                                startActivity(intentp4);
                            }
                            break;
                        // This class only ever stores 1 to 4 in publishflag, so this branch does
                        // nothing.
                        default:
                            break;
                    }
                    break;

                case R.id.m_headbt_1:
                    m_headbt_1.setTextColor(Color.WHITE);
                    m_headbt_1.setBackground(getResources().getDrawable(R.drawable.blue_s1));
                    m_headbt_2.setTextColor(0xff3DB1FF);
                    m_headbt_2.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_3.setTextColor(0xff3DB1FF);
                    m_headbt_3.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_4.setTextColor(0xff3DB1FF);
                    m_headbt_4.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    // Unlike setFragment, nothing is added here. The click relies on the four
                    // fragments that setFragment created or recovered during onCreate.
                    getFragmentManager().beginTransaction()
                            .show(equipment1)
                            .hide(equipment2)
                            .hide(equipment3)
                            .hide(equipment4)
                            .commit();
                    publishflag = 1;
                    break;
                case R.id.m_headbt_2:
                    m_headbt_2.setTextColor(Color.WHITE);
                    m_headbt_2.setBackground(getResources().getDrawable(R.drawable.blue));
                    m_headbt_1.setTextColor(0xff3DB1FF);
                    m_headbt_1.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_3.setTextColor(0xff3DB1FF);
                    m_headbt_3.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_4.setTextColor(0xff3DB1FF);
                    m_headbt_4.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    getFragmentManager().beginTransaction()
                            .show(equipment2)
                            .hide(equipment1)
                            .hide(equipment3)
                            .hide(equipment4)
                            .commit();
                    publishflag = 2;
                    break;
                case R.id.m_headbt_3:
                    m_headbt_3.setTextColor(Color.WHITE);
                    m_headbt_3.setBackground(getResources().getDrawable(R.drawable.blue));
                    m_headbt_1.setTextColor(0xff3DB1FF);
                    m_headbt_1.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_2.setTextColor(0xff3DB1FF);
                    m_headbt_2.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_4.setTextColor(0xff3DB1FF);
                    m_headbt_4.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    getFragmentManager().beginTransaction()
                            .show(equipment3)
                            .hide(equipment1)
                            .hide(equipment2)
                            .hide(equipment4)
                            .commit();
                    publishflag = 3;
                    break;
                case R.id.m_headbt_4:
                    m_headbt_4.setTextColor(Color.WHITE);
                    m_headbt_4.setBackground(getResources().getDrawable(R.drawable.blue_s2));
                    m_headbt_1.setTextColor(0xff3DB1FF);
                    m_headbt_1.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_2.setTextColor(0xff3DB1FF);
                    m_headbt_2.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    m_headbt_3.setTextColor(0xff3DB1FF);
                    m_headbt_3.setBackground(getResources().getDrawable(R.drawable.whitetr));
                    getFragmentManager().beginTransaction()
                            .show(equipment4)
                            .hide(equipment1)
                            .hide(equipment2)
                            .hide(equipment3)
                            .commit();
                    publishflag = 4;
                    break;
            }
        }
    }


}
