/*
 * Lets the user pick a suggestion type and submit suggestion text. On creation it reads the stored
 * session id, binds the views and requests the list of types. A reply with code "100" is turned
 * into a row of radio buttons, and clicking a button stores that type's server id in inId. The
 * save click checks that a type is chosen and the text is not empty, then posts both with the
 * session id. A "100" reply to the save shows the server message and closes the screen.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.SuggestType;
import com.evnetec.http.DataFactory;
import com.evnetec.http.HttpOK;
import com.evnetec.http.KeysValue;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.CustomRadioGoup;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增建议
 */
@SuppressLint("NewApi")
public class SysAddSuggestActivity extends BaseAcitivity implements View.OnClickListener{
	LinearLayout pro_back;
	TextView save;
	CustomRadioGoup radiogroup;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private BaseEvent be = new BaseEvent();
	EditText suggest_text;
	/**
	 * Read once in onCreate and sent as the cookieSessionId form field when saving.
	 */
	private String sessionId = "";
	private String suggestType = "";
	private String content = "";
	/**
	 * Stays null until a type button is clicked; onClick treats null as "no type chosen".
	 */
	private Integer inId;
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time how long this screen is
		// shown.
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
		super.setContentView(R.layout.activity_sys_add_suggest);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID,"");
		
		radiogroup = (CustomRadioGoup) findViewById(R.id.gadiogroup);
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		save = (TextView) findViewById(R.id.save11);
		suggest_text = (EditText) findViewById(R.id.suggest_text);
		
		pro_back.setOnClickListener(this);
		save.setOnClickListener(this);
		
		// Must run after radiogroup is bound, because the success callback adds the buttons to it.
		getSugtype();
	}
	
	public void addview(RadioGroup radiogroup,List<SuggestType.SuggestTypeData> list){
		// j moves in step with i, so the buttons get view ids 0, 1, 2… in list order.
		for (int i = 0,j=0; i < list.size(); i++) {
			RadioButton rbun = new RadioButton(this);
			setRaidBtnAttribute(rbun, list.get(i).getName(), j, list.get(i).getId());

			radiogroup.addView(rbun);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rbun
					.getLayoutParams();

			// The margins are set after addView, on the params the group now holds; 10 px on each
			// side leaves 20 px between neighbouring buttons.
			layoutParams.setMargins(10, 0, 10, 0);

			rbun.setLayoutParams(layoutParams);
			
			j++;
		}
	}
	
	/**
	 * id becomes the view id; typeId is the server type id stored into inId when this button is
	 * clicked.
	 */
	private void setRaidBtnAttribute(RadioButton codeBtn, String btnContent, int id,final Integer typeId) {
		if (codeBtn != null) {
			codeBtn.setBackgroundResource(R.drawable.radio_group_selector);
			codeBtn.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
			// A transparent button drawable hides the radio circle, so the checked state shows
			// only through the selector background and text colour.
			codeBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			codeBtn.setId(id);
			codeBtn.setText(btnContent);
			codeBtn.setPadding(3, 3, 3, 3);
			codeBtn.setGravity(Gravity.CENTER);
			// Each listener captures its own typeId, which is why the parameter is final; clicking
			// a button overwrites any earlier choice.
			codeBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					inId = typeId;
				}
			});
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			codeBtn.setLayoutParams(rlp);
		}
	}
	
	private void getSugtype() {
		// The request sends empty parameters and no session id. On failure nothing is shown and
		// the group stays empty.
		HttpOK.getInstance(getApplicationContext()).requestAsyn("me/get/suggest/type", 1, new HashMap<String, String>(),new ReqCallBack<Object>() {
			@Override
			public void onReqFailed(String errorMsg) {
			}

			@Override
			public void onReqSuccess(Object result) {
				String str = result.toString();
				SuggestType st = (SuggestType) DataFactory.getInstanceByJson(str, SuggestType.class);
				String code = st.getCode();
				@SuppressWarnings("unused")
				String msg = st.getMsg();
				// Any code other than "100" leaves the group without buttons, so the user can't
				// pass the type check in onClick.
				if (code.equals("100")) {
					List<SuggestType.SuggestTypeData> list = st.getSuggestTypeData();
					addview(radiogroup, list);
				}
			}
		});
	}
	
	public void MEPUBLISHSUGGESTSAVE(Integer infotypeId,String content1) {
		final String key11 = "infotypeId";
		final String key22 = "content";
		// Concatenation turns the id into text; onClick calls this method only once inId is
		// non-null, so the value is never "null".
		final String value11 = infotypeId+"";
		final String value22 = content1;
		
		// The array alternates key and value: infotypeId, then content.
		String jsonKey = KeysValue.StringKeyValue(new String[] { key11, value11,key22,value22}).toString();

		HashMap<String, String> object = new HashMap<String, String>();
		// The form carries two fields: the encoded payload under "json", and the session id.
		object.put("json", jsonKey);
		object.put("cookieSessionId", sessionId);

		HttpOK.getInstance(this).requestAsyn("me/publish/suggest/save", 1,object,new ReqCallBack<Object>(){
			@Override
			public void onReqFailed(String errorMsg) {
			}
			@Override
			public void onReqSuccess(Object result) {
				try {
					JSONObject json = new JSONObject(result.toString());
					String codef = json.getString("code");
					if(codef == "100" || codef.equals("100")){
						String msgf = json.getString("msg");
						Toast.makeText(SysAddSuggestActivity.this, msgf, Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.pro_back:
			finish();
			break;
		case R.id.save11:
			// The text is read at click time, so the latest edit is what gets sent.
			content = suggest_text.getText().toString();
			// The type is checked before the text, so a click with neither set reports only the
			// missing type.
			if (null == inId) {
				Toast.makeText(this, "请选择建议类型", Toast.LENGTH_LONG).show();
			} else {
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(this, "请填写建议内容", Toast.LENGTH_LONG).show();
				} else {
					MEPUBLISHSUGGESTSAVE(inId, content);
				}
			}
			break;
		default:
			break;
		}
	}
}
