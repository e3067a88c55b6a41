/*
 * Shows and edits the signed-in member's profile settings. onCreate binds the views and reads the
 * stored session id, then MeInfo loads the profile from "me/member/setting/info" into the fields
 * and into the state fields that the save request later sends back. Click handlers change that
 * state: gender, news switch, company binding, company choice and avatar. Tapping save serializes
 * the state as UserInfoData to "me/member/setting/save". A new avatar goes through the popup, a
 * camera or gallery intent, a crop intent and an upload, whose returned picture id is kept in
 * PicId and in preferences. Logout clears all preferences once the server confirms.
 */
package com.evnetec.activityproject.fra5.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.activityproject.SeekPasswordActivity;
import com.evnetec.activityproject.fra1.activity.CompanySelectActivity;
import com.evnetec.encapsulation.JsudgementInit;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.entity.GeneralReturn;
import com.evnetec.entity.Newisopen;
import com.evnetec.entity.UserInfo;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.evnetec.view.imghttpview.CircleImg;
import com.evnetec.view.imghttpview.FileUtil;
import com.evnetec.view.imghttpview.SelectPicPopupWindow;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfSettingActivity extends BaseAcitivity implements View.OnClickListener{
	/**
	 * Rebuilt each time the avatar is tapped; itemsOnClick dismisses it before starting the camera
	 * or gallery intent.
	 */
	private SelectPicPopupWindow menuWindow;
	
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
	/* 请求码 */
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	private static final int REQUESTCODE_CUTTING = 2;
	    
	/**
	 * Request code for CompanySelectActivity; its reply is accepted only with result code 1001.
	 */
	private static final int COMPANY_ID = 1000;
	private static final int DRAWABLE_RIGHT = 2;
	
	private TextView save,sex,VersionUpdate,aboutus,tcompany,logout;
	private CircleImg avatarImg;
	private EditText nickname,name,identify,mobile;
	/**
	 * The index of each choice is also the gender code sent to the server: 0 is 男 (male) and 1 is
	 * 女 (female). MeInfo maps the codes back the same way.
	 */
	private String[] str_items_sex = new String[] { "男","女" };
	/**
	 * Read once in findMyView and sent as cookieSessionId with every request this screen makes.
	 */
	private String sessionId = "";
	
	
	private Gson gson = new Gson();
	private RelativeLayout changePwd,llnumber;
	private String mNickname;
	private String mFullname;
	private String mSex;
	private String mMobile;
	private String mIdentitystr;
	private String mLogoUrl = "";
	private String mImuserId;
	private int memberId;
	/**
	 * Boxed so that null can stand for "no gender chosen", which the save request sends as is.
	 */
	private Integer mGender;
	private int mNewIsopen;
	/**
	 * Picture id from the server, sent as logoUrl on save. It is set by MeInfo or by a finished
	 * upload, and it is always mirrored into preferences.
	 */
	private String PicId = "";
	/**
	 * Company-binding switch, either 0 or 1. A value of 1 shows rl_binding, which holds the
	 * company row.
	 */
	private Integer rememberType =0;
	/**
	 * A value of 0 means no company; the company label is only set for a non-zero id with a
	 * non-empty name.
	 */
	private Integer companyId = 0;
	private String companyName = "";
	/**
	 * Shown in setPicToView while the avatar uploads, and dismissed in both upload callbacks.
	 */
	private static ProgressDialog pd;
	private RelativeLayout rl_binding;
	private ImageView NewsSwitch,NewsSwitch_weixin,NewsSwitch_QQ,binding_op;
	/**
	 * NewsSwitchFlag tracks which image NewsSwitch shows: true means touchyes and mNewIsopen is 1.
	 */
	private boolean NewsSwitchFlag,NewsSwitchQQFlag,NewsSwitchWXFlag;
	private TextView ImuserId;
	private TextView QQ;
	private final static String CONTACTPHONE = "000-00000000";
	private LinearLayout pro_back;

	@Override
	protected void onResume() {
		super.onResume();
		// PicId is stored in preferences wherever it is set and reloaded from them on every
		// resume, so it survives a trip to another screen.
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		PicId = mSharePreferenceUtil.getString(SPUserEntity.PICID, "");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_setting);
		findMyView();
		MeInfo();

	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Must run before MeInfo, because MeInfo sends sessionId and its callback writes into these
	 * views and uses mSharePreferenceUtil.
	 */
	private void findMyView() {
		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		save=(TextView) findViewById(R.id.save);
		nickname=(EditText) findViewById(R.id.nickname);
		name=(EditText) findViewById(R.id.name);
		sex=(TextView) findViewById(R.id.sex);
    	mobile=(EditText) findViewById(R.id.mobile);
    	identify=(EditText) findViewById(R.id.identify);
    	changePwd=(RelativeLayout) findViewById(R.id.changePwd);
    	NewsSwitch = (ImageView) findViewById(R.id.NewsSwitch);
    	NewsSwitch_QQ = (ImageView) findViewById(R.id.NewsSwitch_QQ);
    	NewsSwitch_weixin = (ImageView) findViewById(R.id.NewsSwitch_weixin);
    	ImuserId = (TextView) findViewById(R.id.ImuserId);
    	VersionUpdate=(TextView) findViewById(R.id.VersionUpdate);
    	aboutus=(TextView) findViewById(R.id.aboutus);
    	
    	logout=(TextView) findViewById(R.id.logout);
    	binding_op=(ImageView) findViewById(R.id.binding_op);
    	rl_binding = (RelativeLayout) findViewById(R.id.rl_binding);
    	tcompany = (TextView) findViewById(R.id.tcompany);
    	llnumber = (RelativeLayout) findViewById(R.id.llnumber);
    	pro_back.setOnClickListener(this);
    	save.setOnClickListener(this);
    	NewsSwitch.setOnClickListener(this);
    	NewsSwitch_QQ.setOnClickListener(this);
    	NewsSwitch_weixin.setOnClickListener(this);
    	VersionUpdate.setOnClickListener(this);
    	aboutus.setOnClickListener(this);
    	logout.setOnClickListener(this);
    	changePwd.setOnClickListener(this);
        sex.setOnClickListener(this);
        binding_op.setOnClickListener(this);
        tcompany.setOnClickListener(this);
        llnumber.setOnClickListener(this);
        avatarImg = (CircleImg) findViewById(R.id.avatarImg);
        avatarImg.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the sex case uses this builder.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		switch (v.getId()) {
		case R.id.pro_back:
			new android.app.AlertDialog.Builder(this)
	         .setTitle("温馨提示").setMessage("确定退出当前修改，取消信息保存么？")
	         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        	//这是添加一个确定按钮
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					SelfSettingActivity.this.finish();
				}
	         })
	         .setNegativeButton("取消", null)//添加一个取消按钮
	         .show();
			break;
		case R.id.save:
			mNickname = nickname.getText().toString();
			mFullname = name.getText().toString();
			mSex = sex.getText().toString();
			// The placeholder "请选择" sends no gender. Any other text leaves
			// mGender at its previous value.
			if(mSex.equals("请选择")){
				mGender = null;
			}
			else if(mSex.equals("男")){
				mGender = 0;
			}else if(mSex.equals("女")){
				mGender = 1;
			}
			mMobile = mobile.getText().toString();
			mIdentitystr = identify.getText().toString();
			// Keeps the identity string non-null for the payload.
			if(mIdentitystr == null || mIdentitystr.equals("")){
				mIdentitystr = "";
			}
			// An empty nickname or name leaves the switch with a toast, and no request is sent.
			if (TextUtils.isEmpty(mNickname)) {
				Toast.makeText(this,"昵称不能为空格以及不输入", Toast.LENGTH_LONG)
						.show();
				break;
			}
			if (TextUtils.isEmpty(mFullname)) {
				Toast.makeText(this,"真实姓名不能为空格以及不输入", Toast.LENGTH_LONG)
						.show();
				break;
			}
			// Every field comes from the activity's state, so values that MeInfo loaded and the
			// user did not touch are sent back unchanged. The logo is sent as PicId, not as
			// mLogoUrl.
			UserInfo.UserInfoData uifd = new UserInfo.UserInfoData();
			uifd.setNickname(mNickname);
			uifd.setFullname(mFullname);
			uifd.setGender(mGender);
			uifd.setMobile(mMobile);
			uifd.setIdentityIds(mIdentitystr);
			uifd.setNewIsopen(mNewIsopen);
			uifd.setImUserId(mImuserId);
			uifd.setLogoUrl(PicId);
			uifd.setRememberType(rememberType);
			uifd.setCompanyId(companyId);
			String uifdson = gson.toJson(uifd);
			HashMap<String, String> mapsv = new HashMap<String, String>();
			mapsv.put("cookieSessionId", sessionId);
			mapsv.put("json", uifdson);
			// On success, code 100 closes the screen, 300 reports a login problem and 400 asks for
			// another edit. Other codes and request failures leave the screen as it is, with no
			// message.
			HttpOK.getInstance(getApplicationContext()).requestAsyn("me/member/setting/save", 1, mapsv, new ReqCallBack<Object>(){
				@Override
				public void onReqFailed(String errorMsg) {
				}

				@Override
				public void onReqSuccess(Object result) {
					String str = result.toString();
					GeneralReturn gr = gson.fromJson(str,GeneralReturn.class);
					String code = gr.getCode();
					String msg = gr.getMsg();
					if(code.equals("100")){
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						SelfSettingActivity.this.finish();
					}
					else if(code.equals("300")){
						Toast.makeText(getApplicationContext(), msg+"/登录异常，请重新登录", Toast.LENGTH_SHORT).show();
					}
					else if(code.equals("400")){
						Toast.makeText(getApplicationContext(), msg+"请重新修改", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.avatarImg:
		    //实例化SelectPicPopupWindow     
		    menuWindow = new SelectPicPopupWindow(this, itemsOnClick);     
		    //显示窗口     
		    menuWindow.showAtLocation(this.findViewById(R.id.activity_main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			break;
		case R.id.sex:
			// The index the user picks becomes mGender directly, for example picking 女 at index 1
			// sets mGender to 1. The label is updated by posting back to the UI thread.
			builder.setItems(str_items_sex, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					new Thread() {
						public void run() {
							SelfSettingActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									sex.setText(str_items_sex[which]);
									mSex = sex.getText().toString();
									mGender = which;
								}
							});
						}
					}.start();
				}
			}).show();
			break;
		case R.id.changePwd:
			 Intent intent = new Intent();
			 intent.setClass(SelfSettingActivity.this.getApplicationContext(),SeekPasswordActivity.class);
			 startActivity(intent);
			break;
		case R.id.NewsSwitch:
			// Turning the switch on calls the newisopen endpoint at once. Turning it off only
			// changes mNewIsopen and the image, and that change reaches the server through the
			// next save.
			NewsSwitchFlag = !NewsSwitchFlag;
			if(NewsSwitchFlag){
				mNewIsopen = 1;
				NewsSwitch.setImageDrawable(getResources().getDrawable(R.drawable.touchyes));
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("cookieSessionId", sessionId);
				HttpOK.getInstance(getApplicationContext()).requestAsyn("me/member/setting/info/newisopen", 1, map, new ReqCallBack<Object>(){
					@Override
					public void onReqFailed(String errorMsg) {
					}
					
					@Override
					public void onReqSuccess(Object result) {
						String str = result.toString();
						Newisopen newisopen = gson.fromJson(str,Newisopen.class);
						String code = newisopen.getCode();
						String msg = newisopen.getMsg();
						if(code.equals("100")){
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(getApplicationContext(), msg+"/登录异常，请重新登录", Toast.LENGTH_SHORT).show();
						}
					}
				});			
			}
			else{
				mNewIsopen = 0;
				NewsSwitch.setImageDrawable(getResources().getDrawable(R.drawable.touchno));
			}
			break;
		case R.id.VersionUpdate:
			Toast.makeText(getApplicationContext(), "当前版本已为最新", Toast.LENGTH_SHORT).show();
			break;
		case R.id.aboutus:
			 Intent intent1 = new Intent();
			 intent1.setClass(this,AboutusActivity.class);
			 startActivity(intent1);
			break;
		case R.id.llnumber:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent intenttel = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+SelfSettingActivity.CONTACTPHONE));
			intenttel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intenttel);
			break;
		case R.id.binding_op:
			// Flips rememberType between 0 and 1, then applies the same image and visibility
			// mapping that MeInfo uses.
			if (rememberType==0) {
				rememberType=1;
			}else{
				rememberType=0;
			}
			switch(rememberType){
			case 0:
				binding_op.setImageDrawable(getResources().getDrawable(R.drawable.touchno));
				rl_binding.setVisibility(View.GONE);
				break;
			case 1:
				binding_op.setImageDrawable(getResources().getDrawable(R.drawable.touchyes));
				rl_binding.setVisibility(View.VISIBLE);
				break;
			}
			
			break;
		case R.id.tcompany:
			Intent intenttc = new Intent(this, CompanySelectActivity.class);
			// memberId is set by MeInfo, so it stays 0 if the profile has not loaded yet.
			intenttc.putExtra("memberId", memberId);
			startActivityForResult(intenttc, COMPANY_ID);
			break;
		case R.id.logout:
			LOGINITENT();
			break;
		}
		
	}
	/**
	 * Only a successful server reply logs out of IM and wipes preferences, the session id
	 * included, before closing. A failure leaves everything in place.
	 */
	public void LOGINITENT(){
		HashMap<String, String> map = new HashMap<>();
		map.put("cookieSessionId", sessionId);
		HttpOK.getInstance(this).requestAsyn("logout", 1, map, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				JsudgementInit.Imlogout(SelfSettingActivity.this);
				mSharePreferenceUtil.remove(SPUserEntity.IMID);
				mSharePreferenceUtil.remove(SPUserEntity.SESSIONID);
				mSharePreferenceUtil.remove(SPUserEntity.ELITEID);
				mSharePreferenceUtil.clear();
				Toast.makeText(SelfSettingActivity.this, "退出成功",Toast.LENGTH_SHORT).show();
				SelfSettingActivity.this.finish();
			}
			@Override
			public void onReqFailed(String errorMsg) {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is checked only for COMPANY_ID. The three image cases act on whatever data
		// comes back.
		switch (requestCode) {
		case REQUESTCODE_PICK:
			try {
				// data is null when the picker returns nothing, so the NullPointerException is
				// caught and no crop is started.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
					e.printStackTrace();
			}
			break;
				
		case REQUESTCODE_TAKE:
			File temp = new File(Environment.getExternalStorageDirectory() + "/"+ IMAGE_FILE_NAME);
			// Crops the file the camera intent was told to write.
			startPhotoZoom(Uri.fromFile(temp));
			break;
					
		case REQUESTCODE_CUTTING:
			if (data != null) 
			{
				setPicToView(data);
			}
			break;
		case COMPANY_ID:
			if(resultCode == 1001){
				// getIntExtra returns a primitive that is boxed here, so companyId is never null.
				// A missing extra gives 0, which is stored, but the label is then left unchanged.
				companyId = data.getIntExtra("companyId", 0);
				companyName = data.getStringExtra("companyName");
				if(companyId != null && companyName != null && companyId != 0 && !companyName.equals("")){
					tcompany.setText(companyName);
				}
			}
			break;
		default:
			break;
		}
	}
			
	private String urlpath; 
	private SharedPreferencesHelper mSharePreferenceUtil;
	/**
	 * Asks for a square crop of 300 by 300 pixels. Because return-data is true, the bitmap comes
	 * back in the "data" extra that setPicToView reads, with REQUESTCODE_CUTTING.
	 */
	public void startPhotoZoom(Uri uri) 
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX",300);
		intent.putExtra("outputY",300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}
			
	/**
	 * Shows the cropped bitmap at once, writes it to a file through FileUtil so it can be
	 * uploaded, then starts the upload behind a progress dialog.
	 */
	private void setPicToView(Intent picdata) 
	{
		Bundle extras = picdata.getExtras();
		if (extras != null) 
		{
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			urlpath = FileUtil.saveFile(this, "temphead.jpg", photo);
			avatarImg.setImageDrawable(drawable);
			pd = ProgressDialog.show(this, null, "正在上传图片，请稍候...");
			shangchuan(urlpath);
		}

	}
	
	/**
	 * Uploads with type "0". The reply is parsed as a JSON array, and the "picId" of its first
	 * element replaces PicId in memory and in preferences, so onResume reloads it. If parsing
	 * fails, the previous PicId stays.
	 */
	public void shangchuan(String file) {
		File file1 = new File(file);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "0");
		map.put("file", file1);
		map.put("cookieSessionId", sessionId);
		HttpOK.getInstance(this).upLoadFile("column/upload", map, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				pd.dismiss();
				try {
					JSONArray j = new JSONArray(result.toString());
					JSONObject jsonObject1 = j.getJSONObject(0);
					PicId = jsonObject1.getString("picId");
					mSharePreferenceUtil.putString(SPUserEntity.PICID, PicId);
					LogUtil.w("picId", PicId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				pd.dismiss();
			}
		});
	}
	
			
	/**
	 * Any code other than "100" is ignored, and a failure is only logged, so the fields keep their
	 * layout defaults.
	 */
	public void MeInfo() {
		HashMap<String, String> mapme = new HashMap<String, String>();
		mapme.put("cookieSessionId", sessionId);
		HttpOK.getInstance(getApplicationContext()).requestAsyn("me/member/setting/info", 1, mapme, new ReqCallBack<Object>() {
			@Override
			public void onReqFailed(String errorMsg) {
				LogUtil.e(errorMsg.toString());
			}
			@Override
			public void onReqSuccess(Object result) {
				String str = result.toString();
				UserInfo userinfo = gson.fromJson(str, UserInfo.class);
				String code = userinfo.getCode();
				if (code.equals("100")) {
					UserInfo.UserInfoData userinfoData = userinfo.getUserInfoData();
					memberId = userinfoData.getId();
					mNickname = userinfoData.getNickname();
					mFullname = userinfoData.getFullname();
					// Once a full name exists on the server, removing the key listener makes the
					// name field read-only.
					if(mFullname != null && !mFullname.equals("")){
						name.setKeyListener(null);
					}
					mGender = userinfoData.getGender();
					mMobile = userinfoData.getMobile();
					mIdentitystr = userinfoData.getIdentityIds();
					mNewIsopen = userinfoData.getNewIsopen();
					mImuserId = userinfoData.getImUserId();
					// Two separate values: logo is the image address shown through Glide, and
					// logoUrl is the picture id that save sends back.
					mLogoUrl = userinfoData.getLogo();
					PicId = userinfoData.getLogoUrl();
					mSharePreferenceUtil.putString(SPUserEntity.PICID, PicId);
					rememberType = userinfoData.getRememberType();
					companyId = userinfoData.getCompanyId();
					companyName = userinfoData.getCompanyName();
					if(mLogoUrl != null && !mLogoUrl.equals("")){
						LogUtil.w(mLogoUrl);
					}
					nickname.setText(mNickname);
					name.setText(mFullname);
					// A null gender shows the placeholder, which the save handler turns back into
					// null.
					if (mGender == null) {
						sex.setText("请选择");
					} else if (mGender == 0) {
						mSex = "男";
						sex.setText("男");
					} else if (mGender == 1) {
						mSex = "女";
						sex.setText("女");
					}
					mobile.setText(mMobile);
					if(mIdentitystr != null && !mIdentitystr.equals("")){
						identify.setText(mIdentitystr);
					}
					// Any non-zero value counts as switched on.
					if (mNewIsopen == 0) {
						NewsSwitchFlag = false;
						NewsSwitch.setImageDrawable(getResources().getDrawable(R.drawable.touchno));
					} else {
						NewsSwitchFlag = true;
						NewsSwitch.setImageDrawable(getResources().getDrawable(R.drawable.touchyes));
					}
					ImuserId.setText(mImuserId);
					Glide.with(SelfSettingActivity.this).load(mLogoUrl)
					.into(avatarImg);
					switch(rememberType){
					case 0:
						binding_op.setImageDrawable(getResources().getDrawable(R.drawable.touchno));
						rl_binding.setVisibility(View.GONE);
						break;
					case 1:
						binding_op.setImageDrawable(getResources().getDrawable(R.drawable.touchyes));
						rl_binding.setVisibility(View.VISIBLE);
						// The company name is shown only when the id is non-zero and the name is
						// non-empty, the same test onActivityResult uses.
						if(!(companyId == null || companyName == null || companyId == 0 || companyName.equals(""))){
							tcompany.setText(companyName);
						}
						break;
					}
				}
			}
		});
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
	    public void onClick(View v) {
	        menuWindow.dismiss();
	        switch (v.getId()) 
	        {
		        case R.id.takePhotoBtn:
		        	Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		            intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  IMAGE_FILE_NAME)));
		            startActivityForResult(intent1, REQUESTCODE_TAKE);
		        	break;
		        case R.id.pickPhotoBtn:
		        	Intent intent2 = new Intent(Intent.ACTION_PICK, null);
		        	intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		        	startActivityForResult(intent2, REQUESTCODE_PICK);
		        	break;
		        default:
		        	break;
	        }
	        
	   
	    }

	};
}
