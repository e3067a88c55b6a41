/*
 * Shows the user agreement with a back button that finishes the activity and a WebView loading
 * "/agreement" under BaseEvent's base URL; no WebViewClient or setting is changed, so the WebView
 * keeps its defaults.
 */
package com.evnetec.activityproject;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evnetec.entity.BaseEvent;
import com.huiyoucai.R;

/**
 * 用户协议(H5 页面)
 */
public class UserAgreementActivity extends BaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        findViewById(R.id.pro_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WebView) findViewById(R.id.agreement_web)).loadUrl(new BaseEvent().getBaseUrl() + "/agreement");
    }
}
