/*
 * Shows one of four server-rendered lists in a WebView and lets the user switch between them,
 * clear one, or open an item's native detail screen. Each list is loaded by POSTing
 * cookieSessionId to a path under the "/me" base URL. The tab clicks, onRestart and the clear
 * callback all share deleteflag, which selects the list (1–4). The page calls back into toActivity
 * through the "android_jump" bridge.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面右边点击我，"已读招标"和"已读招聘"，"我的收藏"和"我的足迹"
 */
@SuppressLint("NewApi")
public class TrReadRecruitActivity extends BaseAcitivity {
	private LinearLayout pro_back;
	private TextView clear, tr_read_recruit, tr_recruit, tr_collect, tr_visited;
	private WebView webview;
	private String url;
	private String sessionId = "";
	private SharedPreferencesHelper mSharePreferenceUtil;
	/**
	 * The three URL fields below are built from be.getBaseUrl() when the instance is created, so
	 * be must be initialised first, as it is by field order.
	 */
	private BaseEvent be=new BaseEvent();
	private String temUrl = be.getBaseUrl()+"/me";
	/**
	 * Starts as base + "/me" and gets at most one list path appended, by switchButton during
	 * onCreate.
	 */
	private String directUrl=be.getBaseUrl()+"/me";
	private String deleteTemUrl = be.getBaseUrl()+"/me";
	private String deleteUrl = null;
	private ProgressBar progressBar;
	/**
	 * Selects the current list: 1 to 4 match the four tabs, and 0 (the default when the "delflag"
	 * extra is missing) matches none.
	 */
	private int deleteflag;
	/**
	 * Holds the list URL to reload once a clear request succeeds; it is set just before that
	 * request is sent.
	 */
	private String urldelshow = "";
	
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
	protected void onRestart() {
		super.onRestart();
		// The reload is posted back to the UI thread because WebView calls must run there.
		// sessionId is re-read first so the POST carries the value stored at that moment, and
		// deleteflag 0 reloads nothing.
		new Thread() {
			public void run() {
				TrReadRecruitActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
						switch (deleteflag) {
						case 1:
							setWebView(temUrl + "/subscribe/send/list", sessionId);
							break;
						case 2:
							setWebView(temUrl + "/subscribe/os/send/list", sessionId);
							break;
						case 3:
							setWebView(temUrl + "/collection/list", sessionId);
							break;
						case 4:
							setWebView(temUrl + "/history/list", sessionId);
							break;

						default:
							break;
						}
					}
				});
			}
		}.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_tr_read_recruit);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		findMyView();
		final Intent intent = getIntent();
		url = intent.getStringExtra("url");
		deleteflag = intent.getIntExtra("delflag", 0);
		// switchButton must run before setWebView, because it appends the list path to directUrl.
		// For example, the extra url="tr_collect" gives base + "/me/collection/list". With no
		// matching extra, the bare "/me" address is posted.
		switchButton(null);
		setWebView(directUrl, sessionId);
	}

	private void findMyView() {
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		tr_read_recruit = (TextView) findViewById(R.id.tr_read_recruit);
		tr_recruit = (TextView) findViewById(R.id.tr_recruit);
		tr_collect = (TextView) findViewById(R.id.tr_collect);
		tr_visited = (TextView) findViewById(R.id.tr_visited);
		clear = (TextView) findViewById(R.id.clear);
		webview = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		MyClick clickListener = new MyClick();
		pro_back.setOnClickListener(clickListener);
		tr_read_recruit.setOnClickListener(clickListener);
		tr_recruit.setOnClickListener(clickListener);
		tr_collect.setOnClickListener(clickListener);
		tr_visited.setOnClickListener(clickListener);
		clear.setOnClickListener(clickListener);
	}

	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each click handler reads the current deleteflag and sessionId. The tab cases update
			// deleteflag only after starting the load, so a later clear or restart targets that
			// tab.
			Intent intent = new Intent();
			OkHttpClient okHttpClient = new OkHttpClient();
			switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;
			case R.id.clear:
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();
				HashMap<String, String> paramsMap = new HashMap<>();
				// The type parameter and the reload URL both follow deleteflag. When it is 0, no
				// type is sent and urldelshow keeps whatever value it held before.
				paramsMap.put("cookieSessionId", sessionId);
				if (deleteflag == 1) {
					paramsMap.put("type", "1");
					urldelshow = temUrl + "/subscribe/send/list";
				} else if (deleteflag == 2) {
					paramsMap.put("type", "2");
					urldelshow = temUrl + "/subscribe/os/send/list";
				} else if (deleteflag == 3) {
					paramsMap.put("type", "3");
					urldelshow = temUrl +"/collection/list";
				} else if (deleteflag == 4) {
					paramsMap.put("type", "4");
					urldelshow = temUrl + "/history/list";
				}
				HttpOK.getInstance(getApplicationContext()).requestAsyn("me/subscribe/del", 1, paramsMap,
						new ReqCallBack<Object>() {
							@Override
							public void onReqSuccess(Object result) {
								// The response is parsed as JSON from result.toString(). Only code
								// "100" reloads the list and shows the server's msg. A response
								// that isn't JSON, or lacks either key, lands in the catch and
								// changes nothing.
								String str = result.toString();
								JSONObject object;
								try {
									object = new JSONObject(str);
									String code = object.getString("code");
									String msg = object.getString("msg");
									if (code.equals("100")) {
										setWebView(urldelshow, sessionId);
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// A failed request is ignored: no message is shown and the list is not
							// reloaded.
							@Override
							public void onReqFailed(String errorMsg) {
							}
						});
				break;
			case R.id.tr_read_recruit:
				switchButton(tr_read_recruit);
				setWebView(temUrl + "/subscribe/send/list", sessionId);
				deleteUrl = deleteTemUrl + "/subscribe/del";
				deleteflag = 1;
				break;
			case R.id.tr_recruit:
				switchButton(tr_recruit);
				setWebView(temUrl + "/subscribe/os/send/list", sessionId);
				deleteUrl = deleteTemUrl + "/subscribe/del";
				deleteflag = 2;
				break;
			case R.id.tr_collect:
				switchButton(tr_collect);
				setWebView(temUrl + "/collection/list", sessionId);
				deleteUrl = deleteTemUrl + "/subscribe/del";
				deleteflag = 3;
				break;
			case R.id.tr_visited:
				switchButton(tr_visited);
				setWebView(temUrl + "/history/list", sessionId);
				deleteUrl = deleteTemUrl + "/subscribe/del";
				deleteflag = 4;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A null argument underlines no tab, which is how onCreate calls it. The branch on url then
	 * underlines the tab chosen by the starting intent.
	 */
	private void switchButton(TextView textView) {
		int flag = -1;
		List<TextView> tView = new ArrayList<TextView>();
		tView.add(tr_read_recruit);
		tView.add(tr_recruit);
		tView.add(tr_collect);
		tView.add(tr_visited);
		Drawable selectedLine = getResources().getDrawable(R.drawable.selected_line);
		Iterator<TextView> it = tView.iterator();
		while (it.hasNext()) {
			TextView txt = it.next();
			// This bounds reset is overwritten after the loop. Only the bounds set below apply to
			// the underline drawable.
			selectedLine.setBounds(0, 0, 0, 0);
			txt.setCompoundDrawables(null, null, null, null);
		}
		selectedLine.setBounds(0, 0, selectedLine.getMinimumWidth(), selectedLine.getMinimumHeight());
		if (textView != null) {
			textView.setCompoundDrawables(null, null, null, selectedLine);
		}

		// The url extra is consumed once: it is nulled at the end, so later tab clicks don't
		// append a second path to directUrl. A value matching none of the four names leaves flag
		// at -1 and changes nothing but the nulling.
		if (url != null) {
			switch (url) {
			case "tr_read_recruit":
				flag = 0;
				break;
			case "tr_recruit":
				flag = 1;
				break;
			case "tr_collect":
				flag = 2;
				break;
			case "tr_visited":
				flag = 3;
				break;
			}
			switch (flag) {
			case 0:
				tr_read_recruit.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/subscribe/send/list";
				deleteUrl = deleteTemUrl + "/subscribe/del";
				break;
			case 1:
				tr_recruit.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/subscribe/os/send/list";
				deleteUrl = deleteTemUrl + "";
				break;
			case 2:
				tr_collect.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/collection/list";
				deleteUrl = deleteTemUrl + "";
				break;
			case 3:
				tr_visited.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/history/list";
				deleteUrl = deleteTemUrl + "";
				break;
			}
			url = null;
		}
	}
	

	@SuppressLint("JavascriptInterface")
	private void setWebView(String directUrl, String sessionId) {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21 on, http content inside an https page is blocked.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); 
		}
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.addJavascriptInterface(this, "android_jump");
		webview.postUrl(directUrl, EncodingUtils.getBytes("cookieSessionId=" + sessionId, "UTF-8"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isBaseHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only at exactly 100. Every other value shows it and sets its
				// progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}

			}
		});
	}

	private boolean isBaseHost(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String baseHost = Uri.parse(be.getBaseUrl()).getHost();
		return host != null && baseHost != null && host.equalsIgnoreCase(baseHost)
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	@JavascriptInterface
	public void toActivity(int id, int type) {
//		招聘对投标
		if(type==0){
			startActivity(new Intent(getApplicationContext(),ProjectRecruitDetailActivity.class)
			.putExtra("id", id));
		}
//		招标详情对投标
		if(type==1){
			startActivity(new Intent(getApplicationContext(),BiddingInfoDetailActivity.class)
			.putExtra("id", id));
		}
//		设备对投标(设备求租)
		if(type==2){
			startActivity(new Intent(getApplicationContext(),EquipRentalDetailActivity.class)
			.putExtra("id", id).putExtra("flag", 1));
		}
//		设备对投标(设备租赁出租)
		if(type==3){
			startActivity(new Intent(getApplicationContext(),EquipRentalDetailActivity.class)
			.putExtra("id", id).putExtra("flag", 3));
		}
//		设备对投标(设备求购)
		if(type==4){
			startActivity(new Intent(getApplicationContext(),EquipRentalDetailActivity.class)
			.putExtra("id", id).putExtra("flag", 2));
		}
//		设备对投标(设备出售)
		if(type==5){
			startActivity(new Intent(getApplicationContext(),EquipRentalDetailActivity.class)
			.putExtra("id", id).putExtra("flag", 4));
		}
//		专业分包对投标
		if(type==6){
			startActivity(new Intent(getApplicationContext(),EliteCollectionDetailActivity.class)
			.putExtra("id", id));
		}
//		求职对简历
		if(type==7){
			startActivity(new Intent(getApplicationContext(),EliteResumeDetailActivity.class)
			.putExtra("id", id).putExtra("flag", 2));
		}
//		招募资料对团队
		if(type==8){
			startActivity(new Intent(getApplicationContext(),BuildTeamDetailActivity.class)
			.putExtra("id", id));
		}
//		参考规范跳转
		if(type==9){
			startActivity(new Intent(getApplicationContext(),ReferenceNormDetailActivity.class)
			.putExtra("id", id));
		}
//		建材跳转
		if(type==10){
			startActivity(new Intent(getApplicationContext(),BuildingMarketDetailActivity.class)
			.putExtra("id", id));
		}
//		企业展示跳转
		if(type==11){
			startActivity(new Intent(getApplicationContext(),EnterpriseDisplayActivity.class)
			.putExtra("id", id));
		}
//		地区公告跳转
		if(type==12){
			startActivity(new Intent(getApplicationContext(),NoticeDetialActivity.class)
			.putExtra("id", id));
		}
	}
}
