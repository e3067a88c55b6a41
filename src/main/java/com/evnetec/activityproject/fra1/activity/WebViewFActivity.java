/*
 * Shows one item's detail page in a WebView. The address is base URL + "dataUrl" extra + "id"
 * extra, loaded by POSTing cookieSessionId, and the header text is chosen by "sh_type". After each
 * page finishes, the page's getShareinfo1() is called; the toFengXiangShow bridge method fills the
 * share list that the share popup shows. Other bridge methods open comments, the dialer, login and
 * chat. A login started through toLogin comes back to onActivityResult, which re-posts the same
 * address with the newly stored session.
 */
package com.evnetec.activityproject.fra1.activity;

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
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.LoginActivity;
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

import org.apache.http.util.EncodingUtils;

public class WebViewFActivity extends BaseAcitivity implements View.OnClickListener {
	LinearLayout pro_back;
	private LinearLayout add_iv;
	private TextView textView1;
	private BaseEvent be = new BaseEvent();
	private WebView webview_f;
	private String sessionid = "";
	private SharedPreferencesHelper mSharePreferenceUtil;
	private int getid;
    private String getUrl="";
    private ProgressBar progressBar;
    private int sh_type;
    ArrayList<Fenxiang> fenxiangs=new ArrayList<>();
    SelectPicPopupWindow1 popupWindow1;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The script call is posted to the UI thread. On every resume, including the first, the
		// page's reloadWordsCount() is invoked.
		new Thread(){
			public void run() {
				WebViewFActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						webview_f.loadUrl("javascript:reloadWordsCount()");
					}
				});
			}
		}.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_webview_f);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		
		add_iv = (LinearLayout) findViewById(R.id.add_iv);
		add_iv.setOnClickListener(this);

		Intent intent = getIntent();
		getUrl = intent.getStringExtra("dataUrl");
		getid = intent.getIntExtra("id", 0);
		 sh_type = intent.getIntExtra("sh_type", 0);

		textView1 = (TextView) findViewById(R.id.textView1);
		// sh_type values outside 0 to 12 leave the layout's default title.
		switch (sh_type) {
		case 0: textView1.setText("专业分包详情");
		break;
		case 1: textView1.setText("项目招标详情");
		break;
		case 2: textView1.setText("设备租赁出租详情");
		break;
		case 3: textView1.setText("设备租赁出售详情");
		break;
		case 4: textView1.setText("设备租赁求租详情");
		break;
		case 5: textView1.setText("设备租赁求购详情");
		break;
		case 6: textView1.setText("招聘详情");
		break;
		case 7: textView1.setText("求职详情");
		break;
		case 8: textView1.setText("劳务队伍详情");
		break;
		case 9: textView1.setText("技术资料详情");
		break;
		case 10: textView1.setText("建材信息详情");
		break;
		case 11: textView1.setText("企业展示详情");
		break;
		case 12: textView1.setText("地区公告详情");
		break;
		}

		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		webview_f = (WebView) findViewById(R.id.webview_f);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The address is concatenated from three parts: base + "/a/detail?id=" + 42 gives base +
		// "/a/detail?id=42". A missing dataUrl extra concatenates as the text "null".
		getUrl=be.baseUrl+getUrl+getid;
		
		setwebview(getUrl,getid);
		pro_back.setOnClickListener(this);
		
		
	}

	private void setwebview(String getUrl,int getid) {
		webview_f.getSettings().setJavaScriptEnabled(true);
		webview_f.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webview_f.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); 
		}
		webview_f.addJavascriptInterface(this, "android_jump");
		webview_f.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview_f.postUrl(getUrl, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
		webview_f.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page load, including same-host pages opened from
				// links, so the share data is requested again each time.
				webview_f.loadUrl("javascript:getShareinfo1()");
				
			}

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
			}});
		webview_f.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		String baseHost = Uri.parse(be.baseUrl).getHost();
		return host != null && baseHost != null && host.equalsIgnoreCase(baseHost)
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pro_back:
			finish();
			break;
		case R.id.add_iv:
			 // The popup is built from fenxiangs as it stands at click time; it stays empty until
			 // the page has called toFengXiangShow.
			 popupWindow1 = new SelectPicPopupWindow1(this,fenxiangs);
			popupWindow1.showAtLocation(findViewById(R.id.finame_1),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login started by toLogin (request code 1000) returning result 1001 with Refresh
		// = 1 triggers the reload. Any other result leaves the page as it is.
		if (requestCode == 1000 && resultCode == 1001) {
			int flag = data.getIntExtra("Refresh", 0);
			if(flag == 1)
			{
				sessionid = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
				// getUrl already holds the full address built in onCreate
				webview_f.postUrl(getUrl, EncodingUtils.getBytes("cookieSessionId=" + sessionid, "UTF-8"));
			}
		}
	}
    
    @JavascriptInterface
    public void toComment(int type,int id){
    	// Opens CommentActivity with the type and id the page passes; note the page gives type
    	// first here, unlike the (id, type) order in other bridge methods.
    	startActivity(new Intent(getApplicationContext(),CommentActivity.class)
    	.putExtra("type", type).putExtra("id", id));
    }
    @JavascriptInterface
    public void toPhone(String phone){
    	// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
    	// NEW_TASK is set on the intent.
    	Intent intent = new Intent();  
        intent.setAction("android.intent.action.DIAL");  
        intent.setData(Uri.parse("tel:" + phone));  
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        startActivity(intent);
    }
    @JavascriptInterface
    public void toLogin(){
 	   Intent intent = new Intent(getApplication(),LoginActivity.class);
	   startActivityForResult(intent, 1000);
    }
    @JavascriptInterface
	public void toIM(int id) {
    	/**
		 * 把登入IM和判断登入状态在入口 放在一次
		 * */
		if (JsudgementInit.JsudgementLogin(this)) {
			JsudgementInit.ItinIMID(this);
		}
		startActivity(new Intent(this, MainActivity.class).putExtra("imUserId", id + ""));
	}
	@JavascriptInterface
	public void toFengXiangShow(final String title,final String conten,final String img){
		// Bridge calls arrive off the UI thread, so the list is rebuilt on it. All three entries
		// share the page's title, text and image with the current getUrl, and differ only in
		// target platform, label and icon.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fenxiangs.clear(); // 每次页面加载完都会再调用，先清空
				fenxiangs.add(new Fenxiang(img, title, conten, getUrl, SHARE_MEDIA.WEIXIN, "分享微信好友", R.drawable.wx_img));
				fenxiangs.add(new Fenxiang(img, title, conten, getUrl, SHARE_MEDIA.WEIXIN_CIRCLE, "分享微信朋友圈", R.drawable.pyq_img));
				fenxiangs.add(new Fenxiang(img, title, conten, getUrl, SHARE_MEDIA.QQ, "分享QQ好友", R.drawable.qq_img));
			}
		});
	}

}
