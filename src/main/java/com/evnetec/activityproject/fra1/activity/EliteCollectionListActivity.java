/*
 * Shows two list fragments in one container and switches between them with two header buttons,
 * restyling the buttons and hiding the other fragment on each switch. onCreate reads the area,
 * area id, source flag and starting tab from the Intent, binds the views, then builds or reuses
 * the fragments. The visible tab is tracked in publishflag, which the add icon reads to choose the
 * publish page it opens after a login check. Either fragment can ask for a date through its
 * callback. The activity records the request in timeflag, opens the shared date picker and, on
 * confirm, formats the date and hands it to that fragment.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.fra1.activity.fragment.Elite1Fragment;
import com.evnetec.activityproject.fra1.activity.fragment.Elite2Fragment;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: EliteCollectionListActivity
 * @Description: 精英汇 三级
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class EliteCollectionListActivity extends BaseAcitivity implements
		TimePickerDialog.TimePickerDialogInterface, Elite1Fragment.CallBackValue1,
		Elite2Fragment.CallBackValue2 {
	private Elite1Fragment elite1Fragment;
	private Elite2Fragment elite2Fragment;
	private ImageView add_iv;
	private LinearLayout pro_back;
	private Button m_headel_1, m_headel_2;
	private SharedPreferencesHelper mSharePreferenceUtil;
	// Set by SendMessageValue1/2 just before the picker opens. positiveListener reads it to choose
	// which fragment receives the picked date, and any value other than 1 or 2 makes a confirm do
	// nothing.
	private int timeflag;
	private TimePickerDialog mTimePickerDialog;
	private String time1; // 课程需求
	private String time2; // 顾问需求
	private LinearLayout bar_1, bar_2;
	private String sessionId = "";

	private int publishflag = 1; // 1为 发布课程需求 2为发布导师需求

	private String getArea; // 接收地区
	private int get_flag = 0; // 接收从哪个主页跳转的标志
	private Integer areaId = 0;
	// setMyFragment commits its transaction only inside the branches for 1 and 2.
	private int setfra = 1; // 设置初始化的fragment

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_elite_collection_list);

		Intent intent = this.getIntent();
		// Absent extras fall back to the field defaults: flag 0, areaId 0 and setfra 1, while
		// global_area stays null.
		get_flag = intent.getIntExtra("flag", get_flag);
		getArea = intent.getStringExtra("global_area");
		areaId = intent.getIntExtra("areaId", areaId);
		setfra = intent.getIntExtra("setfra", 1); // 传入 第几个fragment

		// Views must be bound first, because setMyFragment restyles m_headel_1 and m_headel_2.
		findMyView();
		setMyFragment(getArea, areaId, setfra);
	}

	/**
	 * @Description: 初始化控件～
	 */
	private void findMyView() {
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		add_iv = (ImageView) findViewById(R.id.add_iv);

		m_headel_1 = (Button) findViewById(R.id.m_headel_1);
		m_headel_2 = (Button) findViewById(R.id.m_headel_2);

		bar_1 = (LinearLayout) findViewById(R.id.bar_1);
		bar_2 = (LinearLayout) findViewById(R.id.bar_2);

		mTimePickerDialog = new TimePickerDialog(this);

		pro_back.setOnClickListener(new MyClick());
		add_iv.setOnClickListener(new MyClick());

		m_headel_1.setOnClickListener(new MyClick());
		m_headel_2.setOnClickListener(new MyClick());
	}

	/**
	 * @Description: 初始化fragment
	 */
	private void setMyFragment(String getArea, Integer areaId, int setfra) {
		// On recreation the fragment manager has restored both fragments: they are found by tag and
		// reused, and new ones are made and added only when missing.
		elite1Fragment = (Elite1Fragment) getFragmentManager().findFragmentByTag("elite1");
		elite2Fragment = (Elite2Fragment) getFragmentManager().findFragmentByTag("elite2");
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Both fragments are created together, so a missing elite1Fragment is taken to mean
		// elite2Fragment is missing too. They share one Bundle, so both receive the same area,
		// area id and flag.
		if (elite1Fragment == null) {
			elite1Fragment = new Elite1Fragment();
			elite2Fragment = new Elite2Fragment();
			Bundle bundle = new Bundle();
			bundle.putString("global_area", getArea);
			bundle.putInt("areaId", areaId);
			bundle.putInt("flag", get_flag); // 传入的flag 交给fragment
			elite1Fragment.setArguments(bundle);
			elite2Fragment.setArguments(bundle);
			transaction.add(R.id.elite_content, elite1Fragment, "elite1").add(R.id.elite_content, elite2Fragment, "elite2");
		}
		// The selected tab button gets the blue drawable and white text, and the other gets the
		// whitetr drawable and 0xFF3DB1FF text. The header click handlers repeat this same
		// styling.
		if (setfra == 1) { // 课程核心圈
			m_headel_1.setBackground(getResources().getDrawable(
					R.drawable.blue_zps1));
			m_headel_1.setTextColor(0xFFFFFFFF);
			m_headel_2
					.setBackground(getResources().getDrawable(R.drawable.whitetr));
			m_headel_2.setTextColor(0xFF3DB1FF);
			// Both fragments are added (when new) in one transaction and one is hidden. Later tab
			// clicks then only need show/hide, with no re-add.
			transaction.show(elite1Fragment).hide(elite2Fragment).commit();
			this.publishflag = 1;
		} else if (setfra == 2) { // 导师核心圈
			m_headel_2.setBackground(getResources().getDrawable(
					R.drawable.blue_zps2));
			m_headel_2.setTextColor(0xFFFFFFFF);
			m_headel_1
					.setBackground(getResources().getDrawable(R.drawable.whitetr));
			m_headel_1.setTextColor(0xFF3DB1FF);
			transaction.show(elite2Fragment).hide(elite1Fragment).commit();
			this.publishflag = 2;
		}
	}

	// One listener class serves the back button, the add icon and both header buttons, dispatching
	// on view id. Each view gets its own instance, but all of them share the activity's fields.
	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;
			case R.id.add_iv:
				sessionId = mSharePreferenceUtil.getString(
						SPUserEntity.SESSIONID, "");

				// publishflag picks the page to open: MsgPul 6 while the first tab is shown and 9
				// for the second. When the login check returns false, nothing is started.
				switch (publishflag) {
				case 1:
					if (JsudgementInit.JsudgementLogin(EliteCollectionListActivity.this)) {
						Intent intentadd1 = new Intent(
								EliteCollectionListActivity.this,
								H5PublicActivity.class);
						intentadd1.putExtra("MsgPul", 6);
						startActivity(intentadd1);
					}
					break;
				case 2:
					if (JsudgementInit.JsudgementLogin(EliteCollectionListActivity.this)) {
						Intent intentadd2 = new Intent(
								EliteCollectionListActivity.this,
								H5PublicActivity.class);
						intentadd2.putExtra("MsgPul", 9);
						startActivity(intentadd2);
					}
					break;

				default:
					break;
				}
				break;
			case R.id.m_headel_1:
				m_headel_1.setBackground(getResources().getDrawable(
						R.drawable.blue_zps1));
				m_headel_1.setTextColor(0xFFFFFFFF);

				m_headel_2.setBackground(getResources().getDrawable(
						R.drawable.whitetr));
				m_headel_2.setTextColor(0xFF3DB1FF);
				// Both fragments were added in setMyFragment, so a switch only toggles their
				// visibility. This relies on both fields being non-null.
				getFragmentManager().beginTransaction().show(elite1Fragment)
						.hide(elite2Fragment).commit();
				publishflag = 1;
				break;
			case R.id.m_headel_2:
				m_headel_2.setBackground(getResources().getDrawable(
						R.drawable.blue_zps2));
				m_headel_2.setTextColor(0xFFFFFFFF);

				m_headel_1.setBackground(getResources().getDrawable(
						R.drawable.whitetr));
				m_headel_1.setTextColor(0xFF3DB1FF);

				getFragmentManager().beginTransaction().show(elite2Fragment)
						.hide(elite1Fragment).commit();
				publishflag = 2;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void positiveListener() {
		// Confirm handler for the date picker. It builds year-month-day and zero-pads only the
		// month: with year Y, month 3 and day 7 gives Y-03-7, while month 11 gives Y-11-7.
		if (timeflag == 1) {
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			if (month < 10) {
				time1 = year + "-0" + month + "-" + day;
			} else {
				time1 = year + "-" + month + "-" + day;
			}
			// The string goes to the fragment that asked for it, and that fragment is then
			// re-shown with the other hidden, so its tab stays in front.
			elite1Fragment.setTime(time1);

			getFragmentManager().beginTransaction().show(elite1Fragment)
					.hide(elite2Fragment).commit();
		}

		if (timeflag == 2) {
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			if (month < 10) {
				time2 = year + "-0" + month + "-" + day;
			} else {
				time2 = year + "-" + month + "-" + day;
			}
			elite2Fragment.setTime(time2);

			getFragmentManager().beginTransaction().show(elite2Fragment)
					.hide(elite1Fragment).commit();
		}
	}

	// Cancelling the picker leaves time1, time2 and both fragments unchanged.
	@Override
	public void negativeListener() {

	}

	/**
	 * @Description: 接口获取第一个fragment的内容 弹出日期选择
	 */
	@Override
	public void SendMessageValue1(int Value) {
		// positiveListener routes 1 to elite1Fragment and 2 to elite2Fragment. So the value passed
		// here, not which callback was called, decides which fragment receives the date.
		this.timeflag = Value;
		mTimePickerDialog.showDatePickerDialog();
	}

	/**
	 * @Description: 接口获取第二个fragment的内容 弹出日期选择
	 */
	@Override
	public void SendMessageValue2(int Value) {
		// Both callbacks share one picker and one timeflag, so only the latest request is answered
		// on confirm.
		this.timeflag = Value;
		mTimePickerDialog.showDatePickerDialog();
	}
}
