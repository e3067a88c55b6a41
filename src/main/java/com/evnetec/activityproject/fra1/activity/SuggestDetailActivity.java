/*
 * Opens a member detail page in a WebView by POSTing the saved session id as the form body
 * cookieSessionId=<id>. The URL is the base URL plus /me/, kind, /detail/ and the id extra.
 * Subclasses set kind and title in instance initializers, which run before onCreate reads them.
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;

import org.apache.http.util.EncodingUtils;

/**
 * 建议详情: 以会话打开 H5 详情页 /me/suggest/detail/<id>(id 由 SystemMsgActivity 的列表页传入)
 */
public class SuggestDetailActivity extends BaseAcitivity {
	/** 详情页所在的栏目路径, 子类(提问、站内消息)换成自己的 */
	protected String kind = "suggest";
	protected String title = "建议详情";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_msg_detail);
		((TextView) findViewById(R.id.detail_title)).setText(title);
		findViewById(R.id.pro_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String sessionId = new SharedPreferencesHelper(this).getString(SPUserEntity.SESSIONID, "");
		// A missing id extra yields 0, so the request goes to .../detail/0.
		int id = getIntent().getIntExtra("id", 0);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links opened from the page inside this WebView.
		webview.setWebViewClient(new WebViewClient());
		webview.postUrl(new BaseEvent().getBaseUrl() + "/me/" + kind + "/detail/" + id,
				EncodingUtils.getBytes("cookieSessionId=" + sessionId, "UTF-8"));
	}
}
