/*
 * Opens the system image picker when a web page's file input is tapped, and keeps the page's
 * callback until the picked result comes back. onShowFileChooser stores the callback, then starts
 * the chooser on the host Activity with request code 10000. The Activity gets the callback back
 * through getUploadMessageAboveL in its onActivityResult and hands it the picked Uri. The setters
 * let that Activity swap or clear the stored callbacks.
 */
package com.evnetec.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页里选文件(上传图片):打开系统的文件选择,选中的结果由页面所在的 Activity
 * 在 onActivityResult(10000) 里交回给网页
 */
public class MyChromeClient extends WebChromeClient {
    /**
     * The hosting Activity must compare against this same value in onActivityResult, or the picked
     * image never reaches the page.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private Activity activity;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public MyChromeClient(Activity activity, ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> uploadMessageAboveL) {
        this.activity = activity;
        this.uploadMessage = uploadMessage;
        this.uploadMessageAboveL = uploadMessageAboveL;
    }

    // 网页的 <input type="file"> (minSdk 21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Replaces any earlier callback, so only the latest file input gets the result; returning
        // true tells WebView the app will answer through this callback.
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();
        return true;
    }

    private void openImageChooserActivity() {
        // GET_CONTENT with CATEGORY_OPENABLE asks only for items that can be opened as streams,
        // and the fixed type limits the list to images.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "选择图片"), FILE_CHOOSER_RESULT_CODE);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return uploadMessageAboveL;
    }

    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }
}
