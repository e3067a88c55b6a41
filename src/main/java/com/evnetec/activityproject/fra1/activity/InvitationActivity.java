/*
 * Hosts two tabbed invitation fragments in one container, styles the two tab buttons, and brokers
 * a shared date picker for both fragments. The Intent extras choose the tab shown first and supply
 * the area string passed to both fragments. When a fragment asks for a date through its callback,
 * the value it passes is stored in timeflag. After confirmation, positiveListener uses timeflag to
 * choose which fragment receives the formatted date.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.fragment.Invitation1;
import com.evnetec.activityproject.fra1.activity.fragment.Invitation2;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.umeng.analytics.MobclickAgent;

public class InvitationActivity extends BaseAcitivity implements View.OnClickListener,TimePickerDialog.TimePickerDialogInterface,Invitation1.CallBackValue1,Invitation2.CallBackValue2{

	private SharedPreferencesHelper mSharePreferenceUtil;
	private String sessionId="";
	private LinearLayout pro_back;
	/**
	 * Records the tab on screen: 1 for Invitation1, 2 for Invitation2.
	 */
	private int publishflag=1;
	/**
	 * Initial tab from the "setfra" extra, defaulting to 1.
	 */
	private int setfra=1;
	private Invitation1 invitation1;
	private Invitation2 invitation2;
	private TimePickerDialog mTimePickerDialog;
	private String time1;
	private String time2;
	/**
	 * Set by SendMessageValue1/2 before the picker opens and read in positiveListener to route the
	 * chosen date.
	 */
	private int timeflag;
	private String getArea;
	private Button et1,et2;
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
		super.setContentView(R.layout.activity_invitation);
		mSharePreferenceUtil=new SharedPreferencesHelper(this);
		sessionId=mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		mTimePickerDialog=new TimePickerDialog(this);
		pro_back=(LinearLayout) findViewById(R.id.pro_back);
		et1=(Button) findViewById(R.id.et1);
		et2=(Button) findViewById(R.id.et2);
		Intent it=getIntent();
		setfra=it.getIntExtra("setfra", 1);
		getArea=it.getStringExtra("global_area");
		setfragment();
		pro_back.setOnClickListener(this);
		et1.setOnClickListener(this);
		et2.setOnClickListener(this);

	}
	//设置fragment
	@SuppressLint("NewApi") private void setfragment(){
		// On recreation the fragment manager has restored both fragments: they are found by tag and
		// reused, and new ones are made and added only when missing.
		invitation1=(Invitation1) getFragmentManager().findFragmentByTag("invitation1");
		invitation2=(Invitation2) getFragmentManager().findFragmentByTag("invitation2");
		FragmentTransaction transaction=getFragmentManager().beginTransaction();
		if(invitation1==null){
			// Both fragments are created together, so finding invitation1 by tag is taken to mean
			// invitation2 exists as well.
			invitation1=new Invitation1();
			invitation2=new Invitation2();
			// One Bundle instance holding global_area is given to both fragments as their
			// arguments.
			Bundle bd=new Bundle();
			bd.putString("global_area", getArea);
			invitation1.setArguments(bd);
			invitation2.setArguments(bd);
			transaction.add(R.id.fl_content, invitation1, "invitation1").add(R.id.fl_content, invitation2, "invitation2");
		}
		if(setfra==1){
			// setBackground exists only from API 16. On older versions only the text colours
			// change.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et1.setBackground(getResources().getDrawable(R.drawable.et1));
			}
			// The selected tab gets white text and the unselected tab the blue value, matching the
			// drawables chosen for each.
			et1.setTextColor(0xFFFFFFFF);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et2.setBackground(getResources().getDrawable(R.drawable.whitetr));
			}
			et2.setTextColor(0xFF3DB1FF);
			transaction.show(invitation1).hide(invitation2).commit();
			publishflag=1;
		}
		else if(setfra==2){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et2.setBackground(getResources().getDrawable(R.drawable.et2));
			}
			et2.setTextColor(0xFFFFFFFF);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et1.setBackground(getResources().getDrawable(R.drawable.whitetr));
			}
			et1.setTextColor(0xFF3DB1FF);
			transaction.show(invitation2).hide(invitation1).commit();
			publishflag=2;
		}
	}
	//FL点击事件，替换fragment
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		// The tab clicks repeat the styling and show/hide from setfragment, so both places must be
		// changed together.
		switch (v.getId()) {
		case R.id.et1:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et1.setBackground(getResources().getDrawable(R.drawable.et1));
			}
			et1.setTextColor(0xFFFFFFFF);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et2.setBackground(getResources().getDrawable(R.drawable.whitetr));
			}
			et2.setTextColor(0xFF3DB1FF);
			getFragmentManager().beginTransaction().show(invitation1).hide(invitation2).commit();
			publishflag=1;
			break;
		case R.id.et2:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et2.setBackground(getResources().getDrawable(R.drawable.et2));
			}
			et2.setTextColor(0xFFFFFFFF);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){   
				et1.setBackground(getResources().getDrawable(R.drawable.whitetr));
			}
			et1.setTextColor(0xFF3DB1FF);
			getFragmentManager().beginTransaction().show(invitation2).hide(invitation1).commit();
			publishflag=2;
			break;
		case R.id.pro_back:
			finish();
			break;  
		}
	}
	//返回时间的接口
	@Override
	public void positiveListener() {
		// Month 3 becomes "03" and month 11 stays "11". The day is appended without padding, so
		// day 7 stays "7".
		if(timeflag==1){
			int year=mTimePickerDialog.getYear();
			int month=mTimePickerDialog.getMonth();
			int day=mTimePickerDialog.getDay();
			if(month<10){
				time1=year+"-0"+month+"-"+day;
			}else{
				time1=year+"-"+month+"-"+day;
			}
			// The fragment is shown again after its time is set, so the one that asked for the
			// date is the one on screen.
			invitation1.setTime(time1);
			getFragmentManager().beginTransaction().show(invitation1).hide(invitation2).commit();
		}
		// Any timeflag other than 1 or 2 leaves both times unchanged.
		if(timeflag==2){
			int year=mTimePickerDialog.getYear();
			int month=mTimePickerDialog.getMonth();
			int day=mTimePickerDialog.getDay();
			if(month<10){
				time2=year+"-0"+month+"-"+day;
			}else{
			time2=year+"-"+month+"-"+day;
			}
			invitation2.setTime(time2);
			getFragmentManager().beginTransaction().show(invitation2).hide(invitation1).commit();
		}
	}
	/**
	 * Cancelling the picker keeps the previous time and tab.
	 */
	@Override
	public void negativeListener() {

	}
	//弹出时间窗口的接口（defined from interface to activity）
	@Override
	public void SendMessageValue1(int Value) {
		// The routing depends on Value, not on which callback was called. A fragment that passes 2
		// through SendMessageValue1 gets its date sent to Invitation2.
		timeflag=Value;
		mTimePickerDialog.showDatePickerDialog();
	}
	//弹出时间窗口的接口（defined from interface to activity）
	@Override
	public void SendMessageValue2(int Value) {
		timeflag=Value;
		mTimePickerDialog.showDatePickerDialog();
	}
}
