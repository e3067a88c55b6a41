/*
 * A WebView that joins nested scrolling, so a scrolling parent can go on scrolling after the page
 * reaches its top or bottom.
 */
package com.evnetec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在可滚动页面里的 WebView: 参与嵌套滚动, 滑到网页顶/底时由外层页面继续滚动
 */
public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
