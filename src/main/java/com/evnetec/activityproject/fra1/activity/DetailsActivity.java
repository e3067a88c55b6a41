/*
 * Adapts a news item to the shared detail screen: Url becomes dataUrl, numeric url_id becomes id,
 * sh_type is -1, and xq_neix titles the page after the parent's onCreate.
 */
package com.evnetec.activityproject.fra1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.huiyoucai.R;
import com.evnetec.entity.Fenxiang;

/**
 * 首页资讯列表的详情: WebViewFActivity 打开 Url + url_id, 标题为 xq_neix, 分享项外加收藏(url_xq + url_id)
 */
public class DetailsActivity extends WebViewFActivity {
    private String url_xq, url_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url_xq = intent.getStringExtra("url_xq");
        url_id = intent.getStringExtra("url_id");
        // url_id must be a decimal integer string; a missing or non-numeric value makes parseInt
        // throw before super.onCreate runs.
        intent.putExtra("dataUrl", intent.getStringExtra("Url")).putExtra("id", Integer.parseInt(url_id)).putExtra("sh_type", -1);
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.textView1)).setText(intent.getStringExtra("xq_neix"));
    }

    @JavascriptInterface
    @Override
    public void toFengXiangShow(final String title, final String conten, final String img) {
        // The JavaScript bridge calls this off the main thread; one UI-thread task runs the
        // parent's share setup first, then appends the 收藏 entry.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetailsActivity.super.toFengXiangShow(title, conten, img);
                fenxiangs.add(new Fenxiang("", "", "", url_xq + url_id, null, "收藏", R.drawable.sc_img));
            }
        });
    }
}
