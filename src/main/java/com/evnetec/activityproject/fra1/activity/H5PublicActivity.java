/*
 * Hosts a WebView that shows a server-side publish form for one of fourteen listing kinds, chosen
 * by the "MsgPul" intent extra together with the record "id". onCreate reads those extras and the
 * stored session id, then setwebview configures the WebView and POSTs the session id to the chosen
 * URL. The page calls back through the JavaScript interface "android_jump": toHideReturn and
 * toShowReturn switch the back bar and the shared back_flag that onKeyDown reads. toDetail and
 * toFinish open the matching native detail screen and close this one. File picks made for the page
 * come back through onActivityResult and are handed to the callbacks held by myChromeClient.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.OutsideApps;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.view.KeyBoardListener;
import com.evnetec.view.MyChromeClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class H5PublicActivity extends BaseAcitivity implements
		View.OnClickListener {

	private WebView webview;
	private LinearLayout pro_back;
	/**
	 * MsgPul selects the URL, the title and the detail screen opened after publishing. When the
	 * extra is absent it is 0, and no page is loaded.
	 */
	private int MsgPul,id;//1项目招募发布，2班组招募发布,3建材商城发布
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * Created in setwebview. onActivityResult reads the pending file-chooser callbacks back from
	 * it, so it must exist before any chooser result arrives.
	 */
	private MyChromeClient myChromeClient;
	private TextView textView1;
	private BaseEvent baseEvent = new BaseEvent();//地址封装类
	/**
	 * Written only on the UI thread by toHideReturn, toShowReturn and onKeyDown, so onKeyDown
	 * always sees the latest value.
	 */
	private int back_flag;//0显示返回按钮，1隐藏返回按钮
	private String sessionId = "";
	private SharedPreferencesHelper mSharePreferenceUtil;
	/**
	 * onActivityResult ignores any result whose request code differs from this value.
	 */
	private int FILE_CHOOSER_RESULT_CODE = 10000;

	private String zh_title = "";//发布自定义标题
	private String zh_postDate = "";//发布时间
	/**
	 * For MsgPul 12 only, this value is appended to the POST body sent with the page request.
	 */
	private String zh_code = "";//总栏目编号
	
	//专业分包
	private String URL1 = baseEvent.getBaseUrl()
			+ "/column/engineering/h/publish/"+id;
	//劳务队伍
	private String URL2 = baseEvent.getBaseUrl()
			+ "/column/team/h/publish/"+id;
	//建材信息
	private String URL3 = baseEvent.getBaseUrl()
			+ "/column/market/h/publish/"+id;
	//设备出租
	private String URL4 = baseEvent.getBaseUrl()
			+ "/column/machine/h/hiresale/publish/"+id+"/1";
	//设备出售
	private String URL5 = baseEvent.getBaseUrl()
			+ "/column/machine/h/hiresale/publish/"+id+"/2";
	//招聘职位
	private String URL6 = baseEvent.getBaseUrl()
			+ "/column/job/h/employ/publish/"+id;
	
	//施工设备求租
	private String URL7 = baseEvent.getBaseUrl()
			+ "/column/machine/h/inhiresale/publish/"+id+"/1";
	//施工设备求购
	private String URL8 = baseEvent.getBaseUrl()
			+ "/column/machine/h/inhiresale/publish/"+id+"/2";
	//个人简历
	private String URL9 = baseEvent.getBaseUrl()
			+ "/column/job/h/resume/publish/"+id;
	//技术资料
	private String URL10 = baseEvent.getBaseUrl()
			+ "/column/standard/h/publish/"+id;
	//企业展示
	private String URL11 = baseEvent.getBaseUrl()
			+ "/column/company/h/publish/"+id;
	//个人发布
	private String URL12 = baseEvent.getBaseUrl()
			+ "/column/general/h/publish/"+id;
	//劳务招聘
	private String URL13 = baseEvent.getBaseUrl()
			+ "/column/engineering/employ/h/publish/"+id;
	//求购建材
	private String URL14 = baseEvent.getBaseUrl()
			+ "/column/market/insale/h/publish/"+id;

	
	
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so form fields in the page
		// stay reachable. STATE_HIDDEN keeps the keyboard closed on entry.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.setContentView(R.layout.activity_h5_public);
		KeyBoardListener.getInstance(this).init();
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// If no session is stored, the body is posted with an empty value.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
		Intent intent = getIntent();
		MsgPul = intent.getIntExtra("MsgPul", 0);
		id = intent.getIntExtra("id", 0);
		
		// getStringExtra returns null for any of these three extras the caller did not supply.
		zh_title = intent.getStringExtra("zh_title");
		zh_postDate = intent.getStringExtra("zh_postDate");
		zh_code = intent.getStringExtra("zh_code");
		
		// Must run before the switch, because setwebview and setText use webview and textView1.
		findMyView();

		// Field initializers run before onCreate, while id is still 0, so the URL fields start out
		// ending in "/0". Each case rebuilds its own URL with the real id before loading. For
		// example, MsgPul 4 with id 57 loads ".../column/machine/h/hiresale/publish/57/1".
		switch (MsgPul) {		
		case 1:
			URL1 = baseEvent.getBaseUrl()
					+ "/column/engineering/h/publish/"+id;
			setwebview(URL1, sessionId);//项目招募发布
			textView1.setText("专业分包发布");
			break;
		case 2:
			URL2 = baseEvent.getBaseUrl()
					+ "/column/team/h/publish/"+id;
			setwebview(URL2, sessionId);//班组招募发布
			textView1.setText("劳务队伍发布");
			break;
		case 3:
			URL3 = baseEvent.getBaseUrl()
					+ "/column/market/h/publish/"+id;
			setwebview(URL3, sessionId);//建材信息发布
			textView1.setText("建材信息发布");
			break;
		case 4:
			URL4 = baseEvent.getBaseUrl()
					+ "/column/machine/h/hiresale/publish/"+id+"/1";
			setwebview(URL4, sessionId);//设备出租发布
			textView1.setText("设备出租发布");
			break;
		case 5:
			URL5 = baseEvent.getBaseUrl()
					+ "/column/machine/h/hiresale/publish/"+id+"/2";
			setwebview(URL5, sessionId);//设备出售发布
			textView1.setText("设备出售发布");
			break;
		case 6:
			URL6 = baseEvent.getBaseUrl()
					+ "/column/job/h/employ/publish/"+id;
			setwebview(URL6, sessionId);//招聘职位
			textView1.setText("招聘职位发布");
			break;
		case 7:
			URL7 = baseEvent.getBaseUrl()
					+ "/column/machine/h/inhiresale/publish/"+id+"/1";
			setwebview(URL7, sessionId);//施工设备求租
			textView1.setText("求租设备发布");
			break;
		case 8:
			URL8 = baseEvent.getBaseUrl()
					+ "/column/machine/h/inhiresale/publish/"+id+"/2";
			setwebview(URL8, sessionId);//施工设备求购
			textView1.setText("求购设备发布");
			break;
		case 9:
			URL9 = baseEvent.getBaseUrl()
					+ "/column/job/h/resume/publish/"+id;
			setwebview(URL9, sessionId);//个人简历
			textView1.setText("个人简历发布");
			break;
		case 10:
			URL10 = baseEvent.getBaseUrl()
					+ "/column/standard/h/publish/"+id;
			setwebview(URL10, sessionId);//技术资料
			textView1.setText("技术资料发布");
			break;
		case 11:
			URL11 = baseEvent.getBaseUrl()
					+ "/column/company/h/publish/"+id;
			setwebview(URL11, sessionId);//企业展示
			textView1.setText("企业展示发布");
			break;
		case 12:
			URL12 = baseEvent.getBaseUrl()
					+ "/column/general/h/publish/"+id;
			setwebview(URL12, sessionId);//个人发布
			// Only this case builds its title from an extra instead of a fixed text.
			textView1.setText("发布"+zh_title);
			break;
		case 13:
			URL13 = baseEvent.getBaseUrl()
					+ "/column/engineering/employ/h/publish/"+id;
			setwebview(URL13, sessionId);//劳务招聘
			textView1.setText("劳务招募发布");
			break;
		case 14:
			URL14 = baseEvent.getBaseUrl()
					+ "/column/market/insale/h/publish/"+id;
			setwebview(URL14, sessionId);//求购建材
			textView1.setText("求购建材发布");
			break;

		default:
			break;
		}

	}

	private void findMyView() {
		webview = (WebView) findViewById(R.id.webview);
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		textView1 = (TextView) findViewById(R.id.textView1);
		pro_back.setOnClickListener(this);
	}

	/**
	 * Sets up the WebView and loads URL with a POST. It also installs the download and navigation
	 * handlers and clears old WebView cache files.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setwebview(String URL, String sessionId) {
		// webView加载权限
		myChromeClient = new MyChromeClient(this, uploadMessage,uploadMessageAboveL);
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= 21) {
			// Refuses HTTP subresources on HTTPS pages. The setting exists only from API 21, which
			// explains the version check.
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 注册供网页调用的js接口
		webview.addJavascriptInterface(this, "android_jump");
		//设置从不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setWebChromeClient(myChromeClient);
		// The body is the single form field cookieSessionId. For MsgPul 12, zh_code is
		// concatenated directly after the session id with no separator, so session "abc" and code
		// "X" post "cookieSessionId=abcX".
		if (MsgPul!=12) {
			webview.postUrl(URL, EncodingUtils.getBytes("cookieSessionId="
					+ sessionId, "UTF-8"));
		}else {
			webview.postUrl(URL, EncodingUtils.getBytes("cookieSessionId="
					+ sessionId+zh_code, "UTF-8"));//个人发布
		}
		
		// 下载的监听
		webview.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// The download is not fetched here. Its URL is wrapped in an ACTION_VIEW intent
				// and passed to OutsideApps.start.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				OutsideApps.start(H5PublicActivity.this, intent);
			}
		});

		// Runs on every setwebview call, which together with LOAD_NO_CACHE keeps pages from being
		// served from earlier stored data.
		clearWebViewCache();
		
		//在当前WebView内加载跳转链接
		webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
                     // Links on the base URL's host stay in this WebView. Any other link is
                     // offered to an outside app, and if no app can handle it the exception is
                     // only logged. Links followed here use loadUrl, a GET, so the session body is
                     // not posted again.
                     if (isSiteUrl(urlstr)) {
                         view.loadUrl(urlstr);
                     } else {
                         try {
                             startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr)));
                         } catch (ActivityNotFoundException e) {
                             e.printStackTrace();
                         }
                     }
                     // Returning true always means the WebView never navigates on its own. Every
                     // navigation goes through the branch above.
                     return true;
            }
        });
		
	}

	/**
	 * Compares hosts case-insensitively, so a host differing only in letter case still matches. A
	 * null url, a base URL with no host, or a link with no host (such as mailto: or tel:) gives
	 * false.
	 */
	private boolean isSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		String baseHost = Uri.parse(baseEvent.getBaseUrl()).getHost();
		String host = Uri.parse(url).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(host);
	}

	/**
	 * Routes a chooser result to whichever callback myChromeClient holds. If both are set, the
	 * array-based callback wins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FILE_CHOOSER_RESULT_CODE) {
			if (myChromeClient.getUploadMessage() != null
					|| myChromeClient.getUploadMessageAboveL() != null) {
				// A cancelled pick or a missing Intent becomes a null Uri, which tells the page
				// nothing was chosen.
				Uri result = data == null || resultCode != RESULT_OK ? null
						: data.getData();
				if (myChromeClient.getUploadMessageAboveL() != null) {
					onActivityResultAboveL(requestCode, resultCode, data);
				} else if (myChromeClient.getUploadMessage() != null) {
					myChromeClient.getUploadMessage().onReceiveValue(result);
					// Cleared after use so the same callback is not answered a second time.
					myChromeClient.setUploadMessage(null);
				}
			}
		}
	}

	@TargetApi(21)
	private void onActivityResultAboveL(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode != FILE_CHOOSER_RESULT_CODE
				|| myChromeClient.getUploadMessageAboveL() == null) {
			return;
		}
		Uri[] results = null;
		if (resultCode == RESULT_OK && intent != null) {
			String dataString = intent.getDataString();
			ClipData clipData = intent.getClipData();
			// A multi-select pick arrives as ClipData, giving one Uri per item.
			if (clipData != null) {
				results = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					results[i] = item.getUri();
				}
			}
			// A single data Uri, when present, replaces any ClipData list. For example, a result
			// with one data Uri and three clip items delivers one Uri.
			if (dataString != null)
				results = new Uri[] { Uri.parse(dataString) };
		}
		// Called even when results is null, so the page still gets an answer on cancel. The
		// callback is then dropped.
		myChromeClient.getUploadMessageAboveL().onReceiveValue(results);
		myChromeClient.setUploadMessageAboveL(null);
	}

	/**
	 * 清除缓存
	 */
	private void clearWebViewCache() {
		// 清理数据库缓存
		try {
			// deleteDatabase returns false when a database does not exist, so these calls are
			// harmless on a first run.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// /data/data/packageName/files/webcache目录
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ "/webcache");
		Log.e("aaa", "appCacheDir path=" + appCacheDir.getAbsolutePath());

		// /data/data/packageName/cache/webviewCache目录
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e("aaa",
				"webviewCacheDir path="
						+ webviewCacheDir.getAbsolutePath());

		// 删除webviewCacheDir
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除appCacheDir
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}

	}

	/**
	 * Removes a file, or a directory and everything under it, and logs paths whose files do not
	 * exist.
	 */
	private void deleteFile(File file) {
		Log.i("aaa", "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				// File.delete fails on a non-empty directory, so children are removed first,
				// depth-first, before the directory itself.
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("aaa", "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * The visible back bar closes the screen directly. When it is hidden it cannot be tapped, and
	 * the hardware back key is handled in onKeyDown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pro_back:
			finish();
			break;

		}

	}

	@JavascriptInterface
	// 发布后跳转到对应详情页
	public void toDetail(int id) {
		// The parameter id shadows the field, so the detail screen receives the id passed by the
		// page, not the one from the launching intent. EquipRentalDetailActivity tells its four
		// kinds apart by flag: 4 gives 1, 7 gives 2, 5 gives 3 and 8 gives 4. flag_fragment is 0
		// for 2 and 3 and 1 for 13 and 14.
		switch (MsgPul) {
		case 1:
			Intent g1 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.ProjectRecruitDetailActivity.class);
			g1.putExtra("id", id);
			startActivity(g1);
			break;
		case 2:
			Intent g2 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity.class);
			g2.putExtra("id",id);
			g2.putExtra("flag_fragment", 0);
			startActivity(g2);
			break;
		case 3:
			Intent g3 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildingMarketDetailActivity.class);
			g3.putExtra("id",id);
			g3.putExtra("flag_fragment", 0);
			startActivity(g3);
			break;
		case 4:
			Intent g4 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g4.putExtra("id", id);
			g4.putExtra("flag", 1);
			startActivity(g4);
			break;
		case 5:
			Intent g5 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g5.putExtra("id", id);
			g5.putExtra("flag", 3);
			startActivity(g5);
			break;
		case 6:
			Intent g6 = new Intent(getApplicationContext(), EliteResumeDetailActivity.class);
//			0所有工程师信息，1公司职位，2个人简历
			g6.putExtra("id", id);
			g6.putExtra("flag", 1);
			startActivity(g6);
			break;
		case 7:
			Intent g7 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g7.putExtra("id", id);
			g7.putExtra("flag", 2);
			startActivity(g7);
			break;
		case 8:
			Intent g8 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g8.putExtra("id", id);
			g8.putExtra("flag", 4);
			startActivity(g8);
			break;
		case 9:
			Intent g9 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.EliteResumeDetailActivity.class);
//			0所有工程师信息，1公司职位，2个人简历
			g9.putExtra("id", id);
			g9.putExtra("flag", 2);
			startActivity(g9);
			break;
		case 10:
			Intent g10 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.ReferenceNormDetailActivity.class);
			g10.putExtra("id", id);
			startActivity(g10);
			break;
		case 11:
			Intent g11 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.EnterpriseDisplayActivity.class);
			g11.putExtra("id", id);
			startActivity(g11);
			break;
		case 12:
			Intent g12 = new Intent(getApplicationContext(), MulDetailActivity.class);
			g12.putExtra("id", id);
			startActivity(g12);
			break;
		case 13:
			Intent g13 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity.class);
			g13.putExtra("id",id);
			g13.putExtra("flag_fragment", 1);
			startActivity(g13);
			break;
		case 14:
			Intent g14 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildingMarketDetailActivity.class);
			g14.putExtra("id",id);
			g14.putExtra("flag_fragment", 1);
			startActivity(g14);
			break;
		default:
			break;
		}
		// Reached for every MsgPul, including unmatched ones, so the publish screen always leaves
		// the back stack.
		finish();

	}

	@JavascriptInterface
	// 完成后跳转到对应详情页
	public void toFinish(int id) {
		// Uses the same mapping as toDetail, case for case. A change to one switch needs the same
		// change in the other.
		switch (MsgPul) {
		case 1:
			Intent g1 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.ProjectRecruitDetailActivity.class);
			g1.putExtra("id", id);
			startActivity(g1);
			break;
		case 2:
			Intent g2 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity.class);
			g2.putExtra("id",id);
			g2.putExtra("flag_fragment", 0);
			startActivity(g2);
			break;
		case 3:
			Intent g3 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildingMarketDetailActivity.class);
			g3.putExtra("id",id);
			g3.putExtra("flag_fragment", 0);
			startActivity(g3);
			break;
		case 4:
			Intent g4 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g4.putExtra("id", id);
			g4.putExtra("flag", 1);
			startActivity(g4);
			break;
		case 5:
			Intent g5 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g5.putExtra("id", id);
			g5.putExtra("flag", 3);
			startActivity(g5);
			break;
		case 6:
			Intent g6 = new Intent(getApplicationContext(), EliteResumeDetailActivity.class);
//			0所有工程师信息，1公司职位，2个人简历
			g6.putExtra("id", id);
			g6.putExtra("flag", 1);
			startActivity(g6);
			break;
		case 7:
			Intent g7 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g7.putExtra("id", id);
			g7.putExtra("flag", 2);
			startActivity(g7);
			break;
		case 8:
			Intent g8 = new Intent(getApplicationContext(), EquipRentalDetailActivity.class);
			g8.putExtra("id", id);
			g8.putExtra("flag", 4);
			startActivity(g8);
			break;
		case 9:
			Intent g9 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.EliteResumeDetailActivity.class);
//			0所有工程师信息，1公司职位，2个人简历
			g9.putExtra("id", id);
			g9.putExtra("flag", 2);
			startActivity(g9);
			break;
		case 10:
			Intent g10 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.ReferenceNormDetailActivity.class);
			g10.putExtra("id", id);
			startActivity(g10);
			break;
		case 11:
			Intent g11 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.EnterpriseDisplayActivity.class);
			g11.putExtra("id", id);
			startActivity(g11);
			break;
		case 12:
			Intent g12 = new Intent(getApplicationContext(), MulDetailActivity.class);
			g12.putExtra("id", id);
			startActivity(g12);
			break;
		case 13:
			Intent g13 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildTeamDetailActivity.class);
			g13.putExtra("id",id);
			g13.putExtra("flag_fragment", 1);
			startActivity(g13);
			break;
		case 14:
			Intent g14 = new Intent(
					getApplicationContext(),
					com.evnetec.activityproject.fra1.activity.BuildingMarketDetailActivity.class);
			g14.putExtra("id",id);
			g14.putExtra("flag_fragment", 1);
			startActivity(g14);
			break;
		default:
			break;
		}
		finish();

	}
	
	/**
	 * Only the first event of a back press is handled. Repeats and other keys return false, which
	 * leaves them unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) { 
			// With the bar visible, back leaves the screen. With it hidden, back restores the bar,
			// asks the page to close its contact panel through hideContactorPannel, and stays on
			// the screen.
			if (back_flag == 0) {
				finish();
			}else if (back_flag == 1) {
				pro_back.setVisibility(View.VISIBLE);
				webview.loadUrl("javascript:hideContactorPannel()");
				back_flag = 0;
			}
		}else {
			flag = false;
		}
		return flag;
	}
	
	@JavascriptInterface
	// 隐藏返回按钮
	public void toHideReturn() {
		// JavaScript interface calls arrive on a WebView thread, not the UI thread. The view
		// change and the back_flag write are posted to the UI thread, and the new Thread only
		// makes that post.
		new Thread(){
			public void run() {
				H5PublicActivity.this.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						pro_back.setVisibility(View.GONE);
						back_flag = 1;
					}
					
				});
			};
		}.start();
	}

	@JavascriptInterface
	// 显示返回按钮
	public void toShowReturn() {
		// Undoes toHideReturn through the same UI-thread hand-off. Resetting back_flag to 0 makes
		// the back key leave the screen again.
		new Thread() {
			public void run() {
				H5PublicActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pro_back.setVisibility(View.VISIBLE);
						back_flag = 0;
					}

				});
			};
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics library sees when this screen
		// starts and stops.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
