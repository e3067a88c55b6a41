/*
 * Shows the signed-in user's subscription list as a web page and links that page to native
 * screens. onCreate reads the stored session id and POSTs it as the form body
 * "cookieSessionId=<id>" to directUrl. The page calls back through the JavaScript bridge
 * "android_jump" to open a detail or edit screen, or to reload after a delete. Links on the base
 * URL's host stay in the WebView, and other links go to the system. onRestart and toDelShow reuse
 * webview, directUrl and the preferences helper, so onCreate must have set these up first.
 */
package com.evnetec.activityproject.fra4.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.EmpTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.EngTakeReadDetailActivity;
import com.evnetec.activityproject.fra1.activity.EngTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.HireTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.InhireTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.InsaleTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.MarketTakeReadPublishSelfActivity;
import com.evnetec.activityproject.fra1.activity.ProTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.ResTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.SaleTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.StandareTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.TeamTakeReadPublishActivity;
import com.evnetec.activityproject.fra1.activity.TrOwnerReadTypeActivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class TrOwnerRead extends BaseAcitivity {
	private WebView webview;
	private LinearLayout pro_back, add;
	private BaseEvent be = new BaseEvent();
	private ProgressBar progressBar;
	/**
	 * Starts empty, so if nothing is stored the body is just "cookieSessionId=".
	 */
	private String sessionId = "";
	private SharedPreferencesHelper mSharePreferenceUtil;
	/**
	 * Built while the object is being created, so be must be declared and initialised above this
	 * field.
	 */
	private String directUrl = be.getBaseUrl() + "/me/subscribe/list";

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the Umeng analytics session covers only the
		// time this screen is in front.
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
		Thread t = new Thread() {
			@Override
			public void run() {
				// The WebView may only be touched on the UI thread, so the worker thread just
				// posts the reload back to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reads the session id again rather than reusing the cached value, so an
						// id stored while another screen was in front is sent.
						sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
						webview.postUrl(directUrl,EncodingUtils.getBytes("cookieSessionId=" + sessionId, "UTF-8"));
					}
                });
			}
		};t.start();
			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_tr_owner_read);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
		// 初始化控件
		findMyView();
		// findMyView must run first, because setWebView dereferences webview and progressBar.
		setWebView(directUrl, sessionId);
	}

	// 初始化控件
	private void findMyView() {
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		add = (LinearLayout) findViewById(R.id.add);
		webview = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// 按钮监听
		MyClick cl = new MyClick();
		pro_back.setOnClickListener(cl);
		add.setOnClickListener(cl);
	}

	@SuppressLint("JavascriptInterface")
	private void setWebView(String url, final String sessionid) {
		// 使能JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		// https页面不加载http内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// MIXED_CONTENT_NEVER_ALLOW exists only from API 21, hence the version check.
			webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Skipping the cache makes every POST fetch a fresh list, so edits and deletes show up on
		// reload.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The page can call this activity's @JavascriptInterface methods as window.android_jump.
		webview.addJavascriptInterface(this, "android_jump");

		// For example, session id abc becomes the UTF-8 bytes of "cookieSessionId=abc".
		webview.postUrl(url,EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView's own handling. Same-host http/https links are
				// reloaded here with a plain GET, which sends no session body. Any other URL goes
				// to an ACTION_VIEW intent.
				if (isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						// If no installed app can open the URL, the exception is swallowed and the
						// current page stays as it is.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有可处理该链接的应用
					}
				}
				return true;
			}

		});
		// 通过WebChromeClient的onProgressChanged方法监听当前加载进度
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 100 means the load is done. Any lower value shows the bar at that percentage.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);// 加载完毕进度条消失
				} else {
					progressBar.setVisibility(View.VISIBLE);// 开始加载时进度条出现
					progressBar.setProgress(newProgress);// 设置进度
				}
			}
		});
	}

	/**
	 * Returns false for null, for a base URL with no host, and for any scheme other than http or
	 * https, such as a relative or mailto link. The host comparison ignores case.
	 */
	private boolean isOwnPage(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(be.getBaseUrl());
		String scheme = target.getScheme();
		String host = base.getHost();
		return host != null && host.equalsIgnoreCase(target.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	@JavascriptInterface
	public void toActivity(int id, int type) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), EngTakeReadDetailActivity.class);
		i.putExtra("id", id);
		i.putExtra("type", type);
		startActivity(i);
	}
	@JavascriptInterface
	public void toDeleteActivity(int id, int type) {
		Intent i = new Intent();
		i.setClass(getApplicationContext(), EngTakeReadDetailActivity.class);
		i.putExtra("id", id);
		i.putExtra("type", type);
		startActivity(i);
	}
	@JavascriptInterface
	public void toDelShow() {
	    // Called from the bridge thread, so the reload and the toast are posted to the UI thread.
	    Thread t=new Thread(){
	        @Override
	        public void run() {
	          runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	              webview.postUrl(directUrl,EncodingUtils.getBytes("cookieSessionId=" + sessionId, "UTF-8"));
	              Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
	            }
	          });
	        }
	      };t.start();
	}

	@JavascriptInterface
	public void toUpdateActivity(int id, int type) {
		Intent i = new Intent();
		if(type==0){
			i.setClass(getApplicationContext(),EngTakeReadPublishActivity.class);
		}
		if(type==1){
			i.setClass(getApplicationContext(),ProTakeReadPublishActivity.class);
		}
		if(type==2){
			i.setClass(getApplicationContext(), HireTakeReadPublishActivity.class);
		}
		if(type==3){
			i.setClass(getApplicationContext(), SaleTakeReadPublishActivity.class);
		}
		if(type==4){
			i.setClass(getApplicationContext(),InhireTakeReadPublishActivity.class);
		}
		if(type==5){
			i.setClass(getApplicationContext(), InsaleTakeReadPublishActivity.class);
		}
		if(type==6){
			i.setClass(getApplicationContext(),EmpTakeReadPublishActivity.class);
		}
		if(type==7){
			i.setClass(getApplicationContext(), ResTakeReadPublishActivity.class);
		}
		if(type==8){
			i.setClass(getApplicationContext(),TeamTakeReadPublishActivity.class);
		}
		if(type==9){
			i.setClass(getApplicationContext(), StandareTakeReadPublishActivity.class);
		}
		if(type==10){
			i.setClass(getApplicationContext(),  MarketTakeReadPublishSelfActivity.class);
		}
		i.putExtra("id", id);
		startActivity(i);
	}

	/**
	 * Handles the back row, which closes this screen, and the add row, which opens the type
	 * picker.
	 */
	private class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			switch (v.getId()) {
			case R.id.pro_back:
				TrOwnerRead.this.finish();
				break;
			case R.id.add:
				i.setClass(TrOwnerRead.this, TrOwnerReadTypeActivity.class);
				startActivity(i);
				break;
			}
		}

	}
}
