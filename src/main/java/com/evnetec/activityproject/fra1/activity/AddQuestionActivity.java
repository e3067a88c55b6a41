/*
 * Lets a signed-in user write a question with a title and a body and send it to the server.
 * onCreate reads the stored session id once and then wires the back and save views to one shared
 * click listener. Save reads both fields and stops with a toast if either is empty. Otherwise it
 * passes them to MEPUBLISHQUESTIONSAVE, which posts them with the session id and closes the screen
 * once the server replies with code 100.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.BaseEvent;
import com.evnetec.http.HttpOK;
import com.evnetec.http.KeysValue;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class AddQuestionActivity extends BaseAcitivity {
	private LinearLayout pro_back;
	/**
	 * sessionId is read only in onCreate and is sent as cookieSessionId with every save, so a
	 * login made while this screen exists is not picked up.
	 */
	private String url,sessionId="";
	private TextView save;
	private EditText title,content;
	private BaseEvent be=new BaseEvent();
	private SharedPreferencesHelper mSharePreferenceUtil;
	private String questionTitle=null,text=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_add_question);
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// This must run before findMyView wires the save button, so that no request can go out
		// before the session id has been loaded.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		findMyView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is paired with the onPause call below; each resume needs a
		// matching pause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
		private void findMyView(){
			pro_back = (LinearLayout) findViewById(R.id.pro_back);
			save =(TextView)findViewById(R.id.save);
			title =(EditText)findViewById(R.id.title);
			content =(EditText)findViewById(R.id.content);
			// One listener instance serves both views and tells them apart by view id in onClick.
			MyClick clickListener = new MyClick();
			pro_back.setOnClickListener(clickListener);
			save.setOnClickListener(clickListener);			
		}		
		//保存问题
		public void MEPUBLISHQUESTIONSAVE(String title,String content){
			// The array alternates keys and values (title, then content), and
			// KeysValue.StringKeyValue turns these pairs into the string sent as the json field.
			String[] map1={"title",""+title,"content",content};//封装公用类
			String json = KeysValue.StringKeyValue(map1).toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("json", json);
			map.put("cookieSessionId", sessionId);
			// The request runs asynchronously, so the screen stays open with the typed text until
			// a reply arrives.
			HttpOK.getInstance(AddQuestionActivity.this).requestAsyn("me/publish/question/save", 1, map,
					new ReqCallBack<Object>() {
						@Override
						public void onReqSuccess(Object result) {
							JSONObject object;
							try {
								object = new JSONObject(result.toString());
								String code = object.getString("code");
								// Only code "100" shows the server's msg and closes the screen.
								// Any other code leaves the screen open with no message, and a
								// reply that is not valid JSON is only printed.
								if(code=="100" || code.equals("100")){
									String msg = object.getString("msg");
									Toast.makeText(AddQuestionActivity.this, msg, Toast.LENGTH_LONG).show();
									finish();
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
		private class MyClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
					Intent mIntent =new Intent();
					switch (v.getId()) {
					    case R.id.pro_back :
						finish();
						break;
					    case R.id.save :
					    	questionTitle = title.getText().toString();
					    	text = content.getText().toString();
					    	// The title is checked before the content, so when both are empty only
					    	// the title toast appears. break leaves the switch without sending
					    	// anything. TextUtils.isEmpty rejects "" but accepts text made only of
					    	// spaces.
					    	if(TextUtils.isEmpty(questionTitle)) {
					    		Toast.makeText(AddQuestionActivity.this, "请填写标题", Toast.LENGTH_LONG).show();
					    		break;
					    	}else if (TextUtils.isEmpty(text)) {
					    		Toast.makeText(AddQuestionActivity.this, "请填写内容", Toast.LENGTH_LONG).show();
					    		break;
					    	}
					    	MEPUBLISHQUESTIONSAVE(questionTitle, text);
							break;
					    		default :
							break;
					}
				}
		}
}
