/*
 * Screen whose only wired action is the back control, which closes the activity. It also reports
 * resume and pause to the analytics agent.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.entity.BaseEvent;
import com.umeng.analytics.MobclickAgent;

/**
 * 宅在会
 * 
 */
@SuppressLint("NewApi")
public class TakeReadActivity extends BaseAcitivity{
	private LinearLayout pro_back;
	private RelativeLayout tr_owner_read, tr_read_recruit, tr_recruit, tr_question,tr_suggest, tr_collect, tr_visited, tr_inner_msg;
	private BaseEvent be = new BaseEvent();
	private String sessionId = "";
	@Override
	public void onResume() {
		super.onResume(); 
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_take_read);
		findMyView();
	}
	private void findMyView(){
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		
		MyClick l = new MyClick();
		// Only the back control gets a listener, so only it reaches MyClick.
		pro_back.setOnClickListener(l);
	}
	private class MyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Any view id other than pro_back falls to the default case and does nothing. A new
			// row needs both a findViewById with its listener and a case here.
			switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
