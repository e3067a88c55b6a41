/*
 * Shows one of three server-rendered lists (suggestions, questions, notices) in a WebView and
 * switches between them with three tabs. sysmFlag holds 1, 2 or 3 for the current list. It decides
 * which URL onRestart reloads and which detail screen the page's toActivity call opens. Every load
 * sends the stored session id as a cookieSessionId form body by POST. Links on the base URL's host
 * stay inside the WebView and other links go to an outside viewer. A load error replaces the
 * WebView's siblings with an error view, which the next successful load removes.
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
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 系统信息
 * 
 */
@SuppressLint("NewApi")
public class SystemMsgActivity extends BaseAcitivity {
	private LinearLayout pro_back, add;
	private TextView tr_suggest, tr_question, tr_inner_msg;
	private BaseEvent be = new BaseEvent();
	private SharedPreferencesHelper mSharePreferenceUtil;
	private WebView webview;
	private ProgressBar progressBar;
	private String sessionId = "";
	/**
	 * Starts at the "/me" root; switchButton appends one list path to it for the first load.
	 */
	private String directUrl = be.getBaseUrl() + "/me";
	/**
	 * Stays at the "/me" root; tab clicks build their URLs from it.
	 */
	private String temUrl = be.getBaseUrl() + "/me";
	String url;
	/**
	 * 1 = suggestions, 2 = questions, 3 = notices. Starts at 1.
	 */
	private int sysmFlag = 1;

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
		// The work is posted straight back to the UI thread, where WebView calls must run. Coming
		// back from an add screen therefore reloads the list chosen by sysmFlag, so a new entry
		// appears.
		new Thread() {
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						switch (sysmFlag) {
						case 1:
							directUrl = be.getBaseUrl() + "/me/suggest/list";
							break;
						case 2:
							directUrl = be.getBaseUrl() + "/me/question/list";
							break;
						case 3:
							directUrl = be.getBaseUrl() + "/me/noticeaffiche/list";
							break;
						default:
							break;
						}
						
						// Re-read here so that a session stored while this screen was stopped is
						// the one used.
						sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
						setWebView(directUrl, sessionId);
					}
				});
			};
		}.start();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_system_msg);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		findMyView();
		Intent intent = getIntent();
		// The launching intent must carry extras. Its "url" string names the starting tab, for
		// example "tr_question".
		url = intent.getExtras().getString("url");

		// With a null tab, switchButton uses the intent's value. For "tr_question", directUrl
		// becomes base + "/me/question/list" and sysmFlag becomes 2 before the first load.
		switchButton(null);
		setWebView(directUrl, sessionId);
	}

	private void findMyView() {
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		add = (LinearLayout) findViewById(R.id.add);

		tr_suggest = (TextView) findViewById(R.id.tr_suggest);
		tr_question = (TextView) findViewById(R.id.tr_question);
		tr_inner_msg = (TextView) findViewById(R.id.tr_inner_msg);
		webview = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		 MyClick l = new MyClick();
		 pro_back.setOnClickListener(l);
		 tr_suggest.setOnClickListener(l);
		 tr_question.setOnClickListener(l);
		 tr_inner_msg.setOnClickListener(l);
		 add.setOnClickListener(l);
	}

	private void switchButton(TextView textView) {
		List<TextView> tView = new ArrayList<TextView>();
		tView.add(tr_suggest);
		tView.add(tr_question);
		tView.add(tr_inner_msg);
		Drawable selectedLine = getResources().getDrawable(
				R.drawable.selected_line);
		// Clears the underline from all three tabs first, so at most one tab ends up underlined.
		for (TextView t : tView) {
			selectedLine.setBounds(0, 0, 0, 0);
			t.setCompoundDrawables(null, null, null, null);
		}
		// The drawable needs real bounds before setCompoundDrawables, or it would draw with zero
		// size.
		selectedLine.setBounds(0, 0, selectedLine.getMinimumWidth(),
				selectedLine.getMinimumHeight());
		if (null != textView) {
			textView.setCompoundDrawables(null, null, null, selectedLine);
			url = textView.toString();
		}

		if (url != null) {
			String parames = "";
			switch (url) {
			case "tr_suggest":
				parames = "tr_suggest";
				break;
			case "tr_question":
				parames = "tr_question";
				break;
			case "tr_inner_msg":
				parames = "tr_inner_msg";
				break;
			default:
				// Any other value maps to "null", which matches no case below: no tab is
				// underlined, directUrl stays at the "/me" root and sysmFlag is unchanged.
				parames = "null";
				break;
			}
			switch (parames) {
			case "tr_suggest":
				tr_suggest.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/suggest/list";
				sysmFlag = 1;
				break;
			case "tr_question":
				tr_question.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/question/list";
				sysmFlag = 2;
				break;
			case "tr_inner_msg":
				tr_inner_msg.setCompoundDrawables(null, null, null, selectedLine);
				directUrl += "/noticeaffiche/list";
				sysmFlag = 3;
				// The notices list has no add screen, so the add button is hidden.
				add.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		// Cleared so the intent's value selects a tab only once.
		url = null;
	}
	
	@SuppressLint("JavascriptInterface")
	private void setWebView(String url, String sessionid) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);// 允许在WebView里面使用JavaScript脚本
		webSettings.setBlockNetworkImage(false);// 把图片的设置关闭，使WebView自动加载图片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, HTTP resources inside an HTTPS page are blocked.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		// Skipping the cache makes each reload fetch the list again, so entries added meanwhile
		// show up.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Page scripts reach this activity as "android_jump"; on newer platforms only methods
		// marked @JavascriptInterface, here toActivity, can be called.
		webview.addJavascriptInterface(this, "android_jump");
		// postUrl loads by POST with the body "cookieSessionId=<id>" in UTF-8. This is the only
		// place the session reaches the page.
		webview.postUrl(url,EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isAppUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true stops the WebView's own handling. Same-host links are loaded
				// again by loadUrl, which uses GET without the session body.
				return true;
			}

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
					LinearLayout webParentView = (LinearLayout) view.getParent();
					webParentView.removeView(webParentView.findViewById(R.id.error_page));
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showErrorPage();
			}

			// Removes every child of the WebView's parent except the last, then puts the error
			// view in front at full size. The WebView must be the parent's last child to survive
			// this.
			protected void showErrorPage() {
				LinearLayout webParentView = (LinearLayout) webview.getParent();
				initErrorPage();
				while (webParentView.getChildCount() > 1) {
					webParentView.removeViewAt(0);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				webParentView.addView(mErrorView, 0, lp);

				mIsErrorPage = true;
			}
			
			protected void initErrorPage() {
				if (mErrorView == null) {
					// Inflated on the first error only and reused after that.
					mErrorView = android.view.View.inflate(getApplicationContext(), R.layout.activity_error, null);
				}
			}
		});
		
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 % the bar is hidden, and it reappears with the next progress report.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
	}
	
	private boolean isAppUrl(String url) {
		String host = Uri.parse(be.getBaseUrl()).getHost();
		// Hosts are compared without regard to case. A null link, a base URL without a host, or a
		// link to another host gives false and opens outside the app.
		return url != null && host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	@JavascriptInterface
	public void toActivity(int id){
		switch (sysmFlag) {
		case 1:
			startActivity(new Intent(getApplicationContext(), SuggestDetailActivity.class).putExtra("id", id));
			break;
		case 2:
			startActivity(new Intent(getApplicationContext(), QuestionDetailActivity.class).putExtra("id", id));
			break;
		case 3:
			startActivity(new Intent(getApplicationContext(), InnerMsgActivity.class).putExtra("id", id));
			break;
		default:
			break;
		}
	}

	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;
			case R.id.add:
				// The target follows the page currently shown, not sysmFlag; on the notice list
				// the button is hidden, and before the first page has started loading there is
				// no page: nothing happens.
				if (webview.getUrl() == null) {
					break;
				}
				if (webview.getUrl().indexOf("/suggest/list") != -1) {
					intent.setClass(SystemMsgActivity.this,SysAddSuggestActivity.class);
					startActivity(intent);
					// Records the list that was open, so onRestart reloads it after the add screen
					// closes.
					sysmFlag = 1;
				} else if (webview.getUrl().indexOf("/question/list") != -1) {
					intent.setClass(SystemMsgActivity.this,AddQuestionActivity.class);
					startActivity(intent);
					sysmFlag = 2;
				}
				break;
			case R.id.tr_suggest:
				add.setVisibility(View.VISIBLE);
				switchButton(tr_suggest);
				// Tab clicks load from the fixed "/me" root rather than directUrl, so the path is
				// never appended twice.
				setWebView(temUrl + "/suggest/list", sessionId);
				sysmFlag = 1;
				break;
			case R.id.tr_question:
				add.setVisibility(View.VISIBLE);
				switchButton(tr_question);
				setWebView(temUrl + "/question/list", sessionId);
				sysmFlag = 2;
				break;
			case R.id.tr_inner_msg:
				add.setVisibility(View.GONE);
				switchButton(tr_inner_msg);
				setWebView(temUrl + "/noticeaffiche/list", sessionId);
				sysmFlag = 3;
				break;
			default:
				break;
			}
		}
	}
}
