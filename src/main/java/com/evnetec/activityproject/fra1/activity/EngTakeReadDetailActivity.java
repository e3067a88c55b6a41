/*
 * Loads a subscribed course detail page in a WebView and lets the page's script call into native
 * screens. onCreate reads the stored session id and an id and type from the Intent, appends the id
 * and type to the detail path, and POSTs the session id as form data to that URL. After each page
 * load, the page's getShareinfo1 function is invoked. The bridge method toFengXiangShow refills
 * the share list that the add button shows in a popup. Links on the base host stay in the WebView
 * and others go to an outside viewer. The other bridge methods open the comment, dialer and chat
 * screens.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.Fenxiang;
import com.evnetec.view.imghttpview.SelectPicPopupWindow1;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.apache.http.util.EncodingUtils;

/**
 * 
* @ClassName: EngTakeReadDetailActivity 
* @Description: 我的订阅课程内容 html 5 页面 
*
 */
@SuppressLint({ "NewApi" })
public class EngTakeReadDetailActivity extends BaseAcitivity implements View.OnClickListener{
	private BaseEvent baseEvent=new BaseEvent();
	private WebView webview;
	private LinearLayout pro_back;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private String sessionId="";
	// Built from the base URL when the field is initialised. onCreate then extends it to
	// .../detail/<id>/<type>, so id 12 and type 3 give base + /me/subscribe/detail/12/3. The share
	// entries reuse this full value.
	private String URL=baseEvent.getBaseUrl()+"/me/subscribe/detail/";
	private ProgressBar progressBar;
	private LinearLayout add_iv;
	SelectPicPopupWindow1 popupWindow1;
	// Filled only by toFengXiangShow, so pressing the add button before that has run gives the
	// popup an empty list.
	ArrayList<Fenxiang> fenxiangs=new ArrayList<Fenxiang>();   //分享
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_eng_take_read_detail);
		mSharePreferenceUtil=new SharedPreferencesHelper(this);
		sessionId=mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
		findMyView();
		
		add_iv=(LinearLayout) findViewById(R.id.add_iv);
		add_iv.setOnClickListener(this);
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getInt yields 0 for an absent key, so a missing id produces .../detail/0/<type>.
		Integer id=bundle.getInt("id");
		Integer type=bundle.getInt("type");
		URL=URL+id+"/"+type;
		setWebView(URL,sessionId);
	}
	
	private void findMyView(){
		pro_back=(LinearLayout) findViewById(R.id.pro_back);
		webview=(WebView) findViewById(R.id.webview);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		MyClick myClick =new MyClick();
		pro_back.setOnClickListener(myClick);
	}
/*
 * 点击事件监听  
 */
	private class MyClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			AlertDialog.Builder builder1=new AlertDialog.Builder(EngTakeReadDetailActivity.this);
			OkHttpClient mOkHttpClient = new OkHttpClient();
			switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 
	* @Description: 链接H5处理H5页面跳转到原生页面的业务
	* @param url
	* @param sessionid
	* @return void
	 */
	@SuppressLint("JavascriptInterface")
	private void setWebView(String url, final String sessionid) {
		// JavaScript must be enabled for both the android_jump bridge and the getShareinfo1 call
		// made after each load.
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= 21) {
			webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// 不使用缓存
		this.webview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		// Exposes this activity's @JavascriptInterface methods to page script under the name
		// android_jump.
		this.webview.addJavascriptInterface(this, "android_jump");
		// The page is requested by POST with the body cookieSessionId=<id>. The id is empty when
		// none is stored.
		String postData = "cookieSessionId=" + sessionid;
		webview.postUrl(url,
				EncodingUtils.getBytes(postData, "UTF-8"));
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page, including navigations inside the WebView, so the
				// share list may be rebuilt many times. toFengXiangShow clears the list first.
				webview.loadUrl("javascript:getShareinfo1()");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Returning true in both branches means the WebView never navigates on its own.
				// Same-host http(s) URLs are loaded back into this view, others go to an
				// ACTION_VIEW activity, and a link with no handler is simply dropped.
				if (isBaseHostUrl(url)) {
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
		this.webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view,
					int newProgress) {          //实现进度条
				// The bar is hidden only at 100 and shown with the current value for any lower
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
	
	private boolean isBaseHostUrl(String url) {
		// True only for http or https URLs whose host matches the base URL's host, ignoring case.
		// A null URL, any other scheme, or a base URL without a host gives false, and a subdomain
		// of the base host does not match.
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String baseHost = Uri.parse(baseEvent.getBaseUrl()).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
	}

	/**
	 * html5回调 跳转评论
	 * @param type
	 * @param id
	 */
	@JavascriptInterface
	public void toComment(int type, int id) {
		startActivity(new Intent(getApplicationContext(),                       //跳转评论
				CommentActivity.class).putExtra("type", type).putExtra("id", id));
	}
	//获取电话打到拨号
	@JavascriptInterface
	public void toPhone(String phone) {
		// The number is appended to tel: exactly as given. ACTION_DIAL opens the dialer prefilled
		// with it and does not place the call.
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}
	
	/**
	 * 跳转到聊天室
	 * @param id
	 */
	@JavascriptInterface
	public void toIM(int id){
		// logim runs before the chat screen opens, and the numeric id is passed as the string
		// extra imUserId.
		JsudgementInit.logim(EngTakeReadDetailActivity.this);
		startActivity(new Intent(EngTakeReadDetailActivity.this,MainActivity.class).putExtra("imUserId", id+""));
	}
	@JavascriptInterface
	public void toFengXiangShow(final String title,final String conten,final String img){
		// Bridge calls arrive on a WebView background thread, so the list is rebuilt on the UI
		// thread, where onClick reads it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fenxiangs.clear(); // 每次页面加载完都会再调用，先清空
				fenxiangs.add(new Fenxiang(img, title, conten, URL, SHARE_MEDIA.WEIXIN, 
						"分享微信好友", R.drawable.wx_img));
				fenxiangs.add(new Fenxiang(img, title, conten, URL, SHARE_MEDIA.WEIXIN_CIRCLE, 
						"分享微信朋友圈", R.drawable.pyq_img));
				fenxiangs.add(new Fenxiang(img, title, conten, URL, SHARE_MEDIA.QQ, 
						"分享QQ好友", R.drawable.qq_img));
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_iv:
			// A new popup is built on each press from the current share list and anchored at the
			// bottom centre of finame_1.
			popupWindow1=new SelectPicPopupWindow1(this, fenxiangs);
			popupWindow1.showAtLocation(findViewById(R.id.finame_1),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}	
	}
	
		 
}
