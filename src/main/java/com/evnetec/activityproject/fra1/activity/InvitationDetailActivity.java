/*
 * Shows one invitation detail page in a WebView and collects share options from that page for a
 * popup. The page is requested by POSTing the stored session id to the detail path plus the
 * Intent's id. The "flag" extra chooses the title and the path of the favourite entry. After each
 * page load, the page's getShareinfo1 script is run. The share list fills only when the page calls
 * toFengXiangShow through the "android_jump" bridge, and the add_iv popup shows whatever the list
 * holds at that moment.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
import com.evnetec.entity.Fenxiang;
import com.evnetec.view.imghttpview.SelectPicPopupWindow1;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class InvitationDetailActivity extends BaseAcitivity implements View.OnClickListener{

	private LinearLayout add_iv;
	private LinearLayout pro_back;
	/**
	 * 1 selects the recruitment title; any other value selects the job-seeking title.
	 */
	private int flag;
	private int id;
	private WebView webview;
	private TextView textView1;
	private BaseEvent be=new BaseEvent();
	private String URL1=be.getBaseUrl()+"/column/project/detail/";
	private String URL2=be.getBaseUrl()+"/column/project/detail/";
	private SharedPreferencesHelper mSharePreferenceUtil;
	private String sessionid;
	/**
	 * Filled by toFengXiangShow on the UI thread and read by the popup on add_iv.
	 */
	ArrayList<Fenxiang> fenxiangs=new ArrayList<Fenxiang>();
	SelectPicPopupWindow1 popupWindow1 ;
	//友盟统计
	public void onResume() {
		super.onResume();  
		MobclickAgent.onResume(this);  
	}
	public void onPause() {  
		super.onPause();  
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_detail);
		mSharePreferenceUtil=new SharedPreferencesHelper(this);
		sessionid=mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		Intent getintent=getIntent();
		flag=getintent.getIntExtra("flag", 0);
		id=getintent.getIntExtra("id", 0);

		add_iv=(LinearLayout) findViewById(R.id.add_iv);
		add_iv.setOnClickListener(this);
		pro_back=(LinearLayout) findViewById(R.id.pro_back);
		webview=(WebView) findViewById(R.id.webview);
		textView1=(TextView) findViewById(R.id.textView1);
		if(flag==1){
			textView1.setText("招聘邀请详情");
		}else{
			textView1.setText("求职邀请详情");
		}
		pro_back.setOnClickListener(this);
		setwebview(flag,id,sessionid);
	}
	//界面赋值
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) 
	private void setwebview(final int flag, final int id, String session){
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview. getSettings(). setBlockNetworkImage(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true); 
		settings.setUseWideViewPort(true); 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From API 21, HTTP subresources on an HTTPS page are blocked.
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Exposes this activity's @JavascriptInterface methods to page scripts as
		// window.android_jump.
		webview.addJavascriptInterface(this, "android_jump");
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存：
		webview.setDownloadListener(new DownloadListener() {  
			@Override  
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {  
				// Downloads are not saved by the WebView. The URL is passed as a view intent to
				// OutsideApps.start.
				Uri uri = Uri.parse(url);  
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
				OutsideApps.start(InvitationDetailActivity.this, intent);
			}  
		});  
		if(flag==1){
			webview.postUrl(URL1+id, EncodingUtils.getBytes("cookieSessionId="+session,"UTF-8"));
		}else{
			webview.postUrl(URL2+id, EncodingUtils.getBytes("cookieSessionId="+session,"UTF-8"));
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView's own navigation. Same-host http(s) links are
				// reloaded here, and other links go to an external app. If no app handles the
				// link, the tap is ignored.
				if (isBaseHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webview. loadUrl("javascript:getShareinfo1()");
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		}) ;
	}
	/**
	 * Matches only http or https links whose host equals the base URL's host, ignoring case. An
	 * "HTTPS" link with an upper-case host passes, and a tel: link or a link without a host fails.
	 * The port and path are not compared.
	 */
	private boolean isBaseHost(String url) {
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		String baseHost = Uri.parse(be.getBaseUrl()).getHost();
		return scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pro_back:
			finish();
			break;  
		case R.id.add_iv:
			// A new popup is built on each tap from the current list, which is empty until the
			// page has reported its share info.
			popupWindow1 = new SelectPicPopupWindow1( this, fenxiangs);
			popupWindow1.showAtLocation(findViewById(R.id.finame_1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}
	@JavascriptInterface
	public void toFengXiangShow(final String title,final String conten,final String img) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String URL="";
				// A flag other than 1 or 2 leaves URL empty, so for id 5 the share link is just
				// "5".
				switch (flag) {
				case 1:
					URL=URL1;
					break;
				case 2:
					URL=URL2;
					break;
				}
				fenxiangs.clear(); // 每次页面加载完都会再调用，先清空
				fenxiangs.add(new Fenxiang( img, title, conten, URL+id, SHARE_MEDIA.WEIXIN, "分享微信好友",R.drawable.wx_img));
				fenxiangs.add(new Fenxiang( img, title, conten,URL+id, SHARE_MEDIA.WEIXIN_CIRCLE, "分享微信朋友圈",R.drawable.pyq_img));
				fenxiangs.add(new Fenxiang( img, title, conten,URL+id, SHARE_MEDIA.QQ, "分享QQ好友",R.drawable.qq_img));
				// The fourth entry has no share media and carries a relative favourite path, such
				// as "column/job/collection/save/1/5" for flag 1 and id 5.
				fenxiangs.add(new Fenxiang( "", "", "","column/job/collection/save/"+flag+"/"+id, null, "收藏",R.drawable.sc_img));
			}
		});
	}
}
