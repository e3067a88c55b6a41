/*
 * Records the URL and body of the app's last WebView.postUrl so tests can replay the post, and
 * reports that URL from getUrl.
 */
package com.huiyoucai;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

/** A WebView shadow that keeps what the app last posted (Robolectric's own drops postUrl). */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    public String postedUrl;
    public String postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // postedUrl stays null until a post, so tests null it to detect a repost. The body is
        // decoded as UTF-8.
        postedUrl = url;
        postedData = new String(postData, StandardCharsets.UTF_8);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return postedUrl;
    }

    public static PostingWebView of(WebView webView) {
        return Shadow.extract(webView);
    }
}
