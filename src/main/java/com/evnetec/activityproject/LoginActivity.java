/*
 * Handles sign-in in two ways: a username/password form and third-party sign-in through UMShareAPI
 * on the WEIXIN or QQ platform. Each path posts a form map through HttpOK to a server path and
 * reads a JSON reply whose "code" string picks the branch; on success it stores the returned
 * sessionId with SharedPreferencesHelper. The third-party path runs in order: the auth listener
 * fills the static openId, nickname, logoUrl and memberType, then CHECKUSERNAME asks the server
 * whether that identity is bound, then the static LOGIN or REGISTERWXQQ follows. A successful
 * sign-in finishes with result code 1001, and its extras tell the caller which path succeeded.
 */
package com.evnetec.activityproject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.http.HttpOK;
import com.evnetec.http.KeysValue;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginActivity extends BaseAcitivity implements View.OnClickListener {
	private LinearLayout pro_back;
	private TextView tv_register, textView1;
	private Button login_bt;
	private EditText lguser_et, lgpwd_et;
	private CheckBox auto_connect;// 记住密码
	private BaseEvent be = new BaseEvent();
	private String URLlogin = be.getBaseUrl() + "/login";
	private ImageView qqlogin, wxlogin;

	/**
	 * Filled from the form in LOGIN; the success callback reads username later to store it and to
	 * tag the analytics sign-in.
	 */
	private String username = "", passwd = "";
	/**
	 * Sent as the "remember" field: 1 when the checkbox is ticked, otherwise 0.
	 */
	private Integer remember = 0;
	private boolean autoLogin = false;
	private String sessionid = "";
	private String binding;
	private SharedPreferencesHelper mSharePreferenceUtil;
	/**
	 * Static, so the auth callback, CHECKUSERNAME and REGISTERWXQQ share one set of third-party
	 * profile values, and each sign-in attempt overwrites the last.
	 */
	static String nickname, openId, logoUrl;
	UMShareAPI mShareAPI;
	/**
	 * Set to 1 by the WEIXIN button and 2 by the QQ button; it stays 0 until one of them is
	 * pressed.
	 */
	static int memberType;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so the analytics library sees each visible
		// period of this screen.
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
		super.setContentView(R.layout.activity_login);
		// findMyView must run after the layout is set because it looks views up by id; isSetInfo
		// then creates the preferences helper that every request callback writes to.
		findMyView();
		isSetInfo();

	}

	public void LOGIN() {
		username = lguser_et.getText().toString();
		passwd = lgpwd_et.getText().toString();
		Gson gson = new Gson();
		// Keys and values alternate in this array, and its JSON form is sent under the single form
		// field "json".
		String[] keyValues = new String[] { "username", username, "pwd", passwd };
		String json = KeysValue.StringKeyValue(keyValues).toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("json", json);
		remember = auto_connect.isChecked() ? 1 : 0;
		// Gson writes the Integer as a bare number, so the field is "1" or "0".
		map.put("remember", gson.toJson(remember));
		HttpOK.getInstance(this).requestAsyn("login", 1, map, new ReqCallBack<Object>() {

			@Override
			public void onReqSuccess(Object result) {
				try {
					if (result != null) {
						JSONObject object = new JSONObject(result.toString());
						String code = object.getString("code");
						String msg = object.getString("msg");
						// Any other code shows the server's msg and leaves the user on the form.
						if (code.equals("100")) {
							JSONObject data = object.getJSONObject("data");
							sessionid = data.getString("sessionId");
							remember = 1;
							mSharePreferenceUtil.putString(SPUserEntity.USERNAME, username);
							// The password is not kept on the device (and one kept before is dropped).
							mSharePreferenceUtil.remove(SPUserEntity.PWD);
							MobclickAgent.onProfileSignIn(username);
							mSharePreferenceUtil.putString(SPUserEntity.SESSIONID, sessionid);
							Toast.makeText(getApplicationContext(), "欢迎进入汇友工程", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("Refresh", 1);
							// Result 1001 with "Refresh"=1 marks a password sign-in; the
							// third-party path sends 1001 with "area"=true instead.
							setResult(1001, intent);
							finish();
						} else if (!code.equals("100")) {
							Toast.makeText(getApplicationContext(), msg + "", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
			}
		});
	}

	/**
	 * Creates the preferences helper and reads the saved credentials into the fields; it must run
	 * before any callback that writes preferences.
	 */
	private void isSetInfo() {
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		username = mSharePreferenceUtil.getString(SPUserEntity.USERNAME, "");
		passwd = mSharePreferenceUtil.getString(SPUserEntity.PWD, "");
	}

	private void findMyView() {
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		textView1 = (TextView) findViewById(R.id.textView1);
		tv_register = (TextView) findViewById(R.id.tv_register);
		login_bt = (Button) findViewById(R.id.login_bt);
		lguser_et = (EditText) findViewById(R.id.lguser_et);
		lgpwd_et = (EditText) findViewById(R.id.lgpwd_et);
		auto_connect = (CheckBox) findViewById(R.id.auto_connect);
		qqlogin = (ImageView) findViewById(R.id.qqlogin);
		wxlogin = (ImageView) findViewById(R.id.wxlogin);
		login_bt.setOnClickListener(this);
		textView1.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		pro_back.setOnClickListener(this);
		qqlogin.setOnClickListener(this);
		wxlogin.setOnClickListener(this);
		// Used by getPlatformInfo for the two sign-in buttons and to forward activity results in
		// onActivityResult.
		mShareAPI = UMShareAPI.get(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pro_back:
				finish();
				break;
			case R.id.textView1: {
				Intent intent = new Intent(this, SeekPasswordActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.login_bt:
				LOGIN();
				break;
			case R.id.tv_register: {
				Intent intent = new Intent(this, ThirdpartybindingActivity.class);
				// onActivityResult checks request code 1000 so it can close this screen when the
				// started activity reports a finished sign-in.
				startActivityForResult(intent, 1000);

			}
			break;
			case R.id.wxlogin:// 微信登录
				// Set before the call so that CHECKUSERNAME, run from the listener, sends the
				// right type.
				memberType = 1;
				mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
				break;
			case R.id.qqlogin:// qq登录
				memberType = 2;
				mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
				break;
		}
	}

	/**
	 * 微信qq绑定
	 */
	private void REGISTERWXQQ() {
		String[] keyValues = new String[] { "openId", openId, "nickname", nickname, "logoUrl", logoUrl };
		String json = KeysValue.StringKeyValue(keyValues).toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("json", json);
		// memberType is whatever the last button press set; smscode is sent empty for a
		// third-party registration.
		map.put("memberType", memberType + "");
		map.put("smscode", "");
		HttpOK.getInstance(this).requestAsyn("register", 1, map, new ReqCallBack<Object>() {

			@Override
			public void onReqSuccess(Object result) {
				try {
					JSONObject object = new JSONObject(result.toString());
					String code = object.getString("code");
					String msg = object.getString("msg");
					if (code.equals("100")) {
						JSONObject data = object.getJSONObject("data");
						String sessionid = data.getString("sessionId");
						// Kept in a field; the activity still finishes right after the session is
						// stored.
						binding = data.getString("binding");
						mSharePreferenceUtil.putString(SPUserEntity.SESSIONID, sessionid);
						Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				LogUtil.e(errorMsg);
			}
		});
	}

	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Map.get gives null for any key the platform's profile map lacks.
			openId = data.get("openid");
			nickname = data.get("screen_name");
			logoUrl = data.get("profile_image_url");
			// The static fields must be set first: CHECKUSERNAME builds its form from openId and
			// memberType at once, and its callback reads all of them later.
			CHECKUSERNAME(LoginActivity.this);
			// 保存用户信息到本地
			mSharePreferenceUtil.putString(SPUserEntity.OPENID, openId);
			mSharePreferenceUtil.putString(SPUserEntity.NICKNAME, nickname);
			mSharePreferenceUtil.putString(SPUserEntity.PROFILE_IMAGE_URL, logoUrl);
			mSharePreferenceUtil.putInt(SPUserEntity.MEMBERTYPE, memberType);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	/**
	 * 从授权页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded first so the share SDK can complete its own authorization flow from this
		// result.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// Only request 1000 with result 1001 is handled; "area" defaults to false, so a result
		// without it keeps this screen open.
		if (requestCode == 1000 && resultCode == 1001) {
			Boolean result_velue = data.getBooleanExtra("area", false);
			if (result_velue) {
				finish();
			}
		}

	}

	/**
	 * 判断微信是否绑定过此号
	 *
	 * @param activity 当前上下文
	 */
	public void CHECKUSERNAME(final Activity activity) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberType", memberType + "");
		map.put("openId", openId);
		String[] keyValues = new String[] { "mobile", "" };
		String json = KeysValue.StringKeyValue(keyValues).toString();
		// The mobile json is attached only when memberType is 0; the WEIXIN and QQ buttons set 1
		// or 2, so their checks send just memberType and openId.
		if (memberType == 0) {
			map.put("json", json);
		}
		HttpOK.getInstance(activity).requestAsyn("register/checkusername", 1, map,
				new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						try {
							JSONObject object = new JSONObject(result.toString());
							String code = object.getString("code");
							// Only these three codes lead to an action; any other code, or a
							// failed request, does nothing.
							if (code.equals("310")) {// 手机已存在
								new AlertDialog.Builder(activity).setTitle("手机已存在,请重新输出").show();
							} else if (code.equals("304")) {// 绑定过,进行登录
								// Reads the static fields, so it signs in whichever identity the
								// listener stored last.
								LOGIN(openId, nickname, logoUrl, memberType, LoginActivity.this);
							} else if (code.equals("100")) {// 注册
								REGISTERWXQQ();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {

					}
				});

	}

	/**
	 * 微信qq登录
	 *
	 * @param openId     openid
	 * @param nickname   用户昵称
	 * @param logoUrl    用户头像
	 * @param memberType 类型
	 * @param activity   当前上下文
	 */
	public static void LOGIN(String openId, String nickname, String logoUrl, final int memberType,
			final Activity activity) {
		// The method is static, so it builds its own preferences helper from the passed activity
		// instead of using the instance field.
		final SharedPreferencesHelper mSharePreferenceUtil = new SharedPreferencesHelper(activity);
		String[] keyValues = new String[] { "openId", openId, "nickname", nickname, "logoUrl", logoUrl };
		String json = KeysValue.StringKeyValue(keyValues).toString();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("json", json);
		// Third-party sign-in always sends remember as 0.
		map.put("remember", "0");
		map.put("memberType", memberType + "");
		HttpOK.getInstance(activity).requestAsyn("login", 1, map, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				try {
					if (result != null) {
						JSONObject object = new JSONObject(result.toString());
						String code = object.getString("code");
						String msg = object.getString("msg");
						if (code.equals("100")) {
							JSONObject data = object.getJSONObject("data");
							String sessionid = data.getString("sessionId");
							mSharePreferenceUtil.putString(SPUserEntity.SESSIONID, sessionid);
							Toast.makeText(activity, "欢迎进入汇友工程", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("area", true);
							// Finishes the passed activity, which may be a different screen; a
							// caller that started it with request code 1000 receives 1001 and
							// "area"=true and closes as well, as onActivityResult here does.
							activity.setResult(1001, intent);
							activity.finish();
						} else if (!code.equals("100")) {
							Toast.makeText(activity, msg + "", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {

			}
		});
	}

}
