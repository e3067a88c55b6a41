/*
 * Shows the About screen with two tappable rows: the back row finishes the activity, and the
 * agreement row opens UserAgreementActivity.
 */
package com.evnetec.activityproject.fra5.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.UserAgreementActivity;

@SuppressLint("NewApi")
public class AboutusActivity extends BaseAcitivity {
	private LinearLayout pro_back;
	private RelativeLayout UAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		// 初始化控件
		findMyView();
	}

	/**
	 * 初始化控件
	 * */
	private void findMyView() {
		// Both views must exist in activity_aboutus, or setting their listeners fails.
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		UAgreement = (RelativeLayout) findViewById(R.id.UAgreement);

		// 按钮监听
		MyClick cl = new MyClick();
		pro_back.setOnClickListener(cl);
		UAgreement.setOnClickListener(cl);
	}

	/**
	 * One listener serves both rows and tells them apart by view id. Clicks on any other id do
	 * nothing.
	 */
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			switch (v.getId()) {
			case R.id.pro_back:
				AboutusActivity.this.finish();
				break;
			case R.id.UAgreement:
				// The application context is used here, so the new activity is started without
				// this activity's task context.
				i.setClass(AboutusActivity.this.getApplicationContext(), UserAgreementActivity.class);
				startActivity(i);
				break;
			}
		}
	}
}
