/*
 * Presents a form for publishing or editing a project subscription and posts the result to the
 * server as JSON. If the launching intent has extras, getData loads an existing record by "id"
 * into the fields and views. Pick lists for project type, public info category, province and city
 * come from server requests and are shown in AlertDialogs. Each choice is stored in a shared
 * field, and the submit case reads those fields into a MySubscribe. Order matters: a project type
 * must be chosen before a category, and a province before a city. The date flags must be set
 * before the shared date picker is shown, because positiveListener reads them.
 */
package com.evnetec.activityproject.fra1.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.encapsulation.TimePickerDialog;
import com.evnetec.entity.BaseEvent;
import com.evnetec.entity.City;
import com.evnetec.entity.MySubscribe;
import com.evnetec.entity.MySubscribeModel2;
import com.evnetec.entity.Province;
import com.evnetec.entity.ResultModel;
import com.evnetec.entity.SysType;
import com.evnetec.entity.SysTypeBag;
import com.evnetec.http.HttpOK;
import com.evnetec.http.ReqCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements TimePickerDialogInterface so that the single date picker created in findMyView
 * reports confirm and cancel back through positiveListener and negativeListener.
 */
@SuppressLint("NewApi")
public class EngTakeReadPublishActivity extends BaseAcitivity implements
		TimePickerDialog.TimePickerDialogInterface {
	private LinearLayout pro_back;
	private TimePickerDialog mTimePickerDialog;// 时间选择器
	private CheckBox islong_range;// 选择是否长期有效
	private LinearLayout date_box;// 长期有效选择组建
	private EditText title;// 项目标题
	private TextView pro_type;// 项目类型
	private TextView public_infocol;// 公开信息类型
	private TextView start_date;// 开始日期
	private TextView end_date;// 结束日期
	private TextView state;// 运行状态
	private LinearLayout area_select_box;// 地区选择父组建
	private LinearLayout area_selected_box;// 已选中子组建
	private LinearLayout submit;// 提交按钮

	private TextView area_select;// 地区选择
	private TextView select_province;// 选中省份选择框
	private TextView select_city;// 选中城市选择框
	private TextView province;
	private TextView city;

	private TextView back;// 回退按钮

	/**
	 * These two flags record which date field opened the picker, because both date fields share
	 * mTimePickerDialog; positiveListener writes into the field whose flag is set and then clears
	 * it.
	 */
	private boolean start_date_flag;
	private boolean end_date_flag;
	private SharedPreferencesHelper mSharePreferenceUtil;
	private BaseEvent be = new BaseEvent();
	/**
	 * Read once in onCreate and sent as the cookieSessionId form field by getData and by the
	 * submit request.
	 */
	private String sessionId = "";// 定义SessionID接收沙盒里的数据
	private String selectURL3 = be.getBaseUrl() + "/column/engineering/get/typebag";// 获取类型链接
	private String selectURL4 = be.getBaseUrl() + "/column/engineering/get/type/";// 根据类型编号获取类别信息
	private String URLsf = be.getBaseUrl() + "/get/province";// 获取省

	private String URLcs = be.getBaseUrl() + "/get/city/";// 获取地区

	/**
	 * The record id is appended to this path in getData, so the final URL ends with the numeric
	 * id.
	 */
	private String URLupdate = be.getBaseUrl()
			+ "/me/publish/subscribe/";// 订阅项目更新
	private String URLsave = be.getBaseUrl() + "/me/publish/subscribe/save";// 项目发布
	private String eng_title;// 项目标题
	private String eng_pro_type;// 项目类型
	private String eng_public_infocol;
	private Integer eng_state;
	/**
	 * Null until the checkbox is toggled or a record is loaded; 1 means valid long term with no
	 * dates, and 0 means a limited period that needs both dates; submit treats null as 1.
	 */
	private Integer eng_islong_range = null;
	private String eng_start_date;
	private String eng_end_date;
	private String eng_province;
	private String eng_city;
	/**
	 * Holds the id of the chosen project type; the category picker refuses to run while it is null
	 * or 0, and submit refuses to run while it is null.
	 */
	private Integer pro_type_id = null;
	private Integer public_infocol_id = null;
	/**
	 * Kept as a String taken from the chosen province's id; the city picker treats null as no
	 * province and "0" as the nationwide choice.
	 */
	private String provinceId = null;
	private Integer subscribeType = null;
	private Integer eng_id = null;
	/**
	 * Shared parser used by the province and city callbacks; the other callbacks create their own
	 * instances.
	 */
	private Gson gson = new Gson();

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

		super.setContentView(R.layout.activity_eng_take_read_publish);

		mSharePreferenceUtil = new SharedPreferencesHelper(this);
		// Falls back to an empty session id when none is stored, so requests still carry the
		// cookieSessionId field.
		sessionId = mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, "");
		// Views must be bound before getData runs, because its callback writes into them.
		findMyView();
		Intent intent2 = this.getIntent();
		Bundle b = intent2.getExtras();
		// Any extras bundle triggers a load; Bundle.getInt returns 0 when the "id" key is absent,
		// so that case requests the record with id 0.
		if (b != null) {
			Integer id = b.getInt("id");
			getData(id);
		}
	}

	/**
	 * 绑定组建
	 */
	private void findMyView() {
		// The picker is given this activity, which acts as its callback interface for
		// positiveListener and negativeListener.
		mTimePickerDialog = new TimePickerDialog(this);
		pro_back = (LinearLayout) findViewById(R.id.pro_back);
		islong_range = (CheckBox) findViewById(R.id.islong_range);
		date_box = (LinearLayout) findViewById(R.id.date_box);
		title = (EditText) findViewById(R.id.title);
		pro_type = (TextView) findViewById(R.id.pro_type);
		public_infocol = (TextView) findViewById(R.id.public_infocol);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		state = (TextView) findViewById(R.id.state);
		area_select_box = (LinearLayout) findViewById(R.id.area_select_box);
		area_selected_box = (LinearLayout) findViewById(R.id.area_selected_box);
		submit = (LinearLayout) findViewById(R.id.submit);

		area_select = (TextView) findViewById(R.id.area_select);
		select_province = (TextView) findViewById(R.id.select_province);
		select_city = (TextView) findViewById(R.id.select_city);
		back = (TextView) findViewById(R.id.back);

		// One listener instance serves every clickable view, and MyClick dispatches on the view
		// id.
		MyClick clickListener = new MyClick();

		pro_back.setOnClickListener(clickListener);
		title.setOnClickListener(clickListener);
		pro_type.setOnClickListener(clickListener);
		public_infocol.setOnClickListener(clickListener);
		start_date.setOnClickListener(clickListener);
		end_date.setOnClickListener(clickListener);
		state.setOnClickListener(clickListener);
		area_select.setOnClickListener(clickListener);
		select_province.setOnClickListener(clickListener);
		select_city.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		submit.setOnClickListener(clickListener);

		// setChecked in getData also fires this listener when the state changes, so
		// eng_islong_range and the date box visibility stay in step after a load.
		islong_range.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					date_box.setVisibility(View.GONE);
					eng_islong_range = 1;
				} else {
					date_box.setVisibility(View.VISIBLE);
					eng_islong_range = 0;
				}
			}
		});

	}

	/**
	 * Posts the session id to URLupdate plus the id, parses the reply as MySubscribeModel2, and
	 * copies it into the form fields; failures are ignored, leaving the form empty.
	 */
	private void getData(Integer id) {
		// 获取表单信息
		RequestBody formBody = new FormBody.Builder()
				.add("cookieSessionId", sessionId).build();
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(URLupdate + id)
				.post(formBody).build();
		// 把表单内容传出
		mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (response != null) {
					final String str = response.body().string();
					Gson gson = new Gson();
					MySubscribeModel2 obj = gson.fromJson(str,
							MySubscribeModel2.class);
					// These fields are written on OkHttp's callback thread, and the views are
					// filled later on the main thread, because views may only be touched there.
					eng_id = obj.getId();
					eng_title = obj.getTitle();
					eng_pro_type = obj.getTypebagName();

					eng_public_infocol = obj.getTypeName();
					eng_state = obj.getRunStatus();
					// Loading pro_type_id from infoType lets the category picker work straight
					// away without choosing the project type again.
					pro_type_id = obj.getInfoType();
					public_infocol_id = obj.getPublicInfocol();
					eng_islong_range = obj.getIsnotValid();
					eng_start_date = obj.getStartDate();
					eng_end_date = obj.getEndDate();
					eng_city = obj.getCity();
					// The extra thread only posts the view update to the main thread.
					new Thread() {
						public void run() {
							EngTakeReadPublishActivity.this
									.runOnUiThread(new Runnable() {
										public void run() {

											title.setText(eng_title);
											pro_type.setText(eng_pro_type);
											if (eng_public_infocol != null) {
												public_infocol
														.setText(eng_public_infocol);
											}
											// Only 0 and 1 change the view; any other value, or a
											// response without an isnotValid value, leaves the date
											// box as laid out.
											if (Integer.valueOf(0).equals(eng_islong_range)) {
												date_box.setVisibility(View.VISIBLE);
												islong_range.setChecked(false);
												start_date.setText(eng_start_date);
												end_date.setText(eng_end_date);
											} else if (Integer.valueOf(1).equals(eng_islong_range)) {
												date_box.setVisibility(View.GONE);
												islong_range.setChecked(true);
											}

											// An empty or missing city shows the placeholder label
											// instead of a blank field.
											if (eng_city != null
													&& !eng_city.equals("")) {
												area_select.setText(eng_city);
											} else {
												area_select.setText("请选择");
											}

											String[] state_name = { "暂停", "订阅中",
													"已失效" };
											// The run status from the server is used directly as
											// an index, so it must be 0, 1 or 2; a missing status
											// leaves the field empty and any other number throws
											// ArrayIndexOutOfBounds.
											if (eng_state != null) {
												state.setText(state_name[eng_state]);
											}

										}
									});
						}
					}.start();
				}
			}
		});
	}

	/**
	 * Handles every click by view id; each case either changes visibility, opens a local choice
	 * dialog, or sends a request whose callback opens a dialog on the main thread.
	 */
	private class MyClick implements View.OnClickListener {
		public void onClick(View v) {
			AlertDialog.Builder builder3 = new AlertDialog.Builder(
					EngTakeReadPublishActivity.this);
			// A new client is built on every click and is used only by the OkHttp cases below.
			OkHttpClient mOkHttpClient = new OkHttpClient();
			switch (v.getId()) {

				case R.id.pro_back:

					finish();

					break;
				case R.id.public_infocol:

					// The category list depends on the chosen project type, so without a type id
					// there is nothing to request.
					if (pro_type_id == null || pro_type_id == 0) {

						Toast.makeText(
								getApplicationContext(),
								"请先选择工程类别", Toast.LENGTH_SHORT).show();
					} else {
						// The type id is sent both as the typebagId form field and as the last
						// segment of the URL.
						RequestBody formbody = new FormBody.Builder().add(
								"typebagId", pro_type_id.toString()).build();
						Request request4 = new Request.Builder().url(
								selectURL4 + String.valueOf(pro_type_id))
								.post(formbody).build();
						mOkHttpClient.newCall(request4).enqueue(
								new okhttp3.Callback() {
									@Override
									public void onFailure(Call call, IOException e) {
										Log.e("aaa", "请求数据失败");
									}

									@Override
									public void onResponse(Call call, final Response response)
											throws IOException {
										if (response != null) {
											final String str = response.body()
													.string();
											Log.e("aaa", str);
											Gson gson = new Gson();
											SysType[] cpc = gson.fromJson(str,
													SysType[].class);
											// Names and ids go into parallel arrays, so the index
											// a dialog returns picks both the label and the id,
											// e.g. which = 2 reads str_items[2] and str_ids[2].
											List<SysType> list4 = Arrays.asList(cpc);
											if (list4.size() > 0) {
												final String[] str_items = new String[list4.size()];
												final Integer[] str_ids = new Integer[list4.size()];
												for (int i = 0; i < list4.size(); i++) {
													Log.e("aaa",
															"list4最终获得数据:"
																	+ list4.get(
																			i).getName()
																			.toString()
																	+ "&&&&");
													str_items[i] = list4.get(i)
															.getName().toString();
													str_ids[i] = list4.get(i)
															.getId();
												}
												// 回到主线程弹出对话框
												runOnUiThread(new Runnable() { @Override public void run() {
												// The dialog is built inside runOnUiThread because
												// this callback runs on OkHttp's background thread.
												AlertDialog.Builder builder = new AlertDialog.Builder(
														EngTakeReadPublishActivity.this);
												builder.setItems(
														str_items,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	final int which) {
																new Thread() {
																	public void run() {
																		EngTakeReadPublishActivity.this
																				.runOnUiThread(new Runnable() {
																					@Override
																					public void run() {

																						public_infocol
																								.setText(str_items[which]);
																						public_infocol_id = str_ids[which];

																						Log.e("aaa",
																								"id4ha"
																										+ String.valueOf(public_infocol_id));
																					}
																				});

																	}
																}.start();
															}
														}).show();
												} });
											} else {
												Log.e("aaa",
														"list4为0应答为空");
											}
										} else {
											Log.e("aaa", "应答为空");
										}
									}
								});
					}

					break;
				case R.id.area_select:

					// Swaps the boxes to show the province and city selectors in place of the area
					// label.
					area_selected_box.setVisibility(View.VISIBLE);
					area_select_box.setVisibility(View.GONE);

					break;
				case R.id.back:
					// Closes the selectors; when a real city was picked, its name becomes the area
					// label, otherwise the label returns to the placeholder and eng_city is
					// cleared.
					area_select_box.setVisibility(View.VISIBLE);
					area_selected_box.setVisibility(View.GONE);

					if ((eng_city != "")
							&& !(select_city.getText().toString().equals("请选择城市"))) {
						// The area label keeps at most the first three characters of the chosen
						// city name.
						area_select.setText(eng_city.substring(0, Math.min(3, eng_city.length())));
					} else {
						area_select.setText("请选择");
						eng_city = "";
					}
					break;
				case R.id.select_province:
					// 选择省份按钮事件

					// 请求参数
					HashMap<String, String> params = new HashMap<>();
					params.put("", "");

					// 接口类名
					String action = "get/province";
					// Province and city lists go through the HttpOK helper with an action path
					// rather than a full URL; the result arrives as an Object whose toString is
					// parsed as JSON.
					HttpOK.getInstance(EngTakeReadPublishActivity.this).requestAsyn(action, 0,
							params, new ReqCallBack<Object>() {
								@Override
								public void onReqSuccess(Object result) {
									if (result != null) {

										String str = result.toString();
										Province obj = gson.fromJson(str,
												Province.class);
										obj.getCode();
										obj.getMsg();
										// The dialog lists province names in server order, so
										// which indexes both str_items and this list.
										List<Province.DataProvince> list = obj.getData();
										final String[] str_items = new String[list
												.size()];
										for (int i = 0; i < list.size(); i++) {
											str_items[i] = list.get(i).getName();
										}
										AlertDialog.Builder builder = new AlertDialog.Builder(
												EngTakeReadPublishActivity.this);

										builder.setItems(
												str_items,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														select_province
																.setText(str_items[which]);

														// The province id is kept as a String because the
														// city case compares it with "0" and appends it to
														// the city path.
														provinceId = list
																.get(which)
																.getId()
																.toString();

														// Choosing the nationwide entry makes it the whole
														// area: the label is set, the selector closes and
														// the city is cleared, since no city applies.
														if (str_items[which]
																.equals("全国")) {
															eng_province = select_province
																	.getText()
																	.toString();
															area_select
																	.setText(str_items[which]);
															area_select_box
																	.setVisibility(View.VISIBLE);
															area_selected_box
																	.setVisibility(View.GONE);
															select_city
																	.setText("请选择城市");
															eng_city = "";
														} else {
															eng_province = select_province
																	.getText()
																	.toString();
															// For an ordinary province, the city label is reset
															// so that a city from another province is not shown
															// beside it.
															select_city
																	.setText("请选择城市");
														}
													}
												}).show();
									}
								}

								@Override
								public void onReqFailed(String errorMsg) {
								}
							});
					break;
				case R.id.select_city:
					// Without a chosen province there is no id to build the city path from, so
					// only a Toast is shown.
					if ((provinceId == "") || (provinceId == null)) {
						Toast.makeText(getApplicationContext(),
								"请选择省份", Toast.LENGTH_SHORT)
								.show();
					} else {
						// Province id "0" is treated as nationwide: the area label is set directly
						// and the selector closes without any city request.
						if ((provinceId.equals("0"))) {
							area_select.setText("全国");
							select_city.setText("请选择城市");
							area_select_box.setVisibility(View.VISIBLE);
							area_selected_box.setVisibility(View.GONE);
						} else if (!(provinceId.equals("0"))
								&& (provinceId != "")) {
							// 请求参数
							HashMap<String, String> params2 = new HashMap<>();
							params2.put("", "");

							// 接口类名
							String action2 = "get/city/" + provinceId;
							HttpOK.getInstance(EngTakeReadPublishActivity.this).requestAsyn(
									action2, 0, params2,
									new ReqCallBack<Object>() {
										@Override
										public void onReqSuccess(Object result) {
											if (result != null) {

												String str = result.toString();

												City obj = gson.fromJson(str,
														City.class);
												obj.getCode();
												obj.getMsg();
												List<City.DataCity> list = obj.getData();
												final String[] str_items = new String[list
														.size()];
												for (int i = 0; i < list.size(); i++) {
													str_items[i] = list.get(i)
															.getName();
												}
												AlertDialog.Builder builder = new AlertDialog.Builder(
														EngTakeReadPublishActivity.this);
												builder.setItems(
														str_items,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																select_city
																		.setText(str_items[which]);

																// The chosen city name is copied from the label into
																// eng_city, which the back case and submit read.
																eng_city = select_city
																		.getText()
																		.toString();

															}
														}).show();
											}
										}

										@Override
										public void onReqFailed(String errorMsg) {
										}
									});
						}
					}

					break;
				case R.id.start_date:

					// Marks the start date as the target before the shared picker opens;
					// positiveListener clears the mark.
					start_date_flag = true;

					mTimePickerDialog.showDatePickerDialog();

					break;
				case R.id.end_date:

					end_date_flag = true;

					mTimePickerDialog.showDatePickerDialog();

					break;
				case R.id.state:

					// The index chosen here is stored as eng_state, in the same order as
					// state_name in getData, so a saved status shows the same label when loaded
					// again.
					final String[] str_items2 = { "暂停", "订阅中", "已失效" };

					AlertDialog.Builder builder2 = new AlertDialog.Builder(
							EngTakeReadPublishActivity.this);
					builder2.setItems(str_items2,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int which) {
									new Thread() {
										public void run() {
											EngTakeReadPublishActivity.this
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															state.setText(str_items2[which]);
															eng_state = which;

														}
													});
										}
									}.start();
								}
							}).show();
					break;

				case R.id.submit:

					// 构造提交的表单数据

					MySubscribe obj = new MySubscribe();

					// The title is read from the EditText only at submit time; the value loaded by
					// getData is replaced by whatever the field now holds.
					eng_title = title.getText().toString();
					// An empty title, a missing project type or run status, or a dated subscription
					// without both dates blocks the submit.
					if (eng_title.equals("") || pro_type_id == null
							|| eng_state == null
							|| eng_islong_range != null && eng_islong_range == 0 && (eng_start_date == null || eng_end_date == null)) {

						Toast.makeText(
								getApplicationContext(),
								"请完成*号的必填信息再重新发布！！", Toast.LENGTH_SHORT)
								.show();
					} else {

						// eng_id stays null unless getData loaded a record, so a new form is sent
						// without an id.
						obj.setId(eng_id);
						obj.setTitle(eng_title);
						obj.setRunStatus(eng_state);
						obj.setInfoType(pro_type_id);
						// The subscription type is always sent as 0 by this form.
						obj.setSubscribeType(0);
						// A form whose checkbox was never touched is sent as long term; after this
						// line eng_islong_range is never null, so the check below always passes.
						if (eng_islong_range == null) {
							eng_islong_range = 1;
						}
						// Optional fields are set only when a value exists, so unchosen category,
						// province or city are left as the MySubscribe defaults.
						if (public_infocol_id != null) {
							obj.setPublicInfocol(public_infocol_id);
						}

						if (eng_islong_range != null) {
							obj.setIsnotValid(eng_islong_range);
							// For a limited period both dates are parsed with the same
							// "yyyy/MM/dd" pattern that positiveListener writes, e.g. "2020/3/5";
							// both were checked above.
							if (eng_islong_range == 0) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy/MM/dd");
								try {
									obj.setStartDate(sdf.parse(eng_start_date));
									obj.setEndDate(sdf.parse(eng_end_date));
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								obj.setStartDate(null);
								obj.setEndDate(null);
							}
						}
						if (eng_province != null) {
							obj.setProvince(eng_province);
						}
						if (eng_city != null) {
							obj.setCity(eng_city);
						}

						// Dates are written in this pattern, so a start date entered as "2020/3/5"
						// is parsed to midnight and sent as "2020-03-05T00:00:00.000".
						GsonBuilder builder = new GsonBuilder();
						builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
						Gson gson = builder.create();
						String json = gson.toJson(obj);

						// The whole object travels as a single "json" form field, alongside the
						// session id.
						Request request = new Request.Builder()
								.url(URLsave)
								.post(new FormBody.Builder().add("json", json)
										.add("cookieSessionId", sessionId)
										.build()).build();
						mOkHttpClient.newCall(request).enqueue(
								new okhttp3.Callback() {

									@Override
									public void onFailure(Call call, IOException e) {
										Log.e("aaa", "保存请求数据失败");
									}

									@Override
									public void onResponse(Call call, final Response response) throws IOException {
										if (response != null) {
											final String str = response.body()
													.string();

											// This gson is the local instance with the date
											// format, built above, and is used here only to read
											// the result.
											ResultModel rm = gson.fromJson(str,
													ResultModel.class);

											// Only a success value of 1 closes the form; any other
											// value shows a retry Toast and keeps the entered
											// data.
											if (rm.getSuccess() == 1) {
												EngTakeReadPublishActivity.this
														.finish();
												// The activity is finished first, then the Toast is
												// shown on the main thread; the application context is
												// used because the activity is already finishing.
												runOnUiThread(new Runnable() { @Override public void run() {
												Toast.makeText(
														getApplicationContext(),
														"发布成功",
														Toast.LENGTH_SHORT)
														.show();
												} });
											} else {
												runOnUiThread(new Runnable() { @Override public void run() {
												Toast.makeText(
														getApplicationContext(),
														"发布异常请重新尝试",
														Toast.LENGTH_SHORT)
														.show();
												} });
											}
										} else {
											Log.e("aaa", "应答为空");
										}
									}
								});

					}

					break;
				case R.id.pro_type:

					// The type bag request sends a form body with a single placeholder field.
					RequestBody formbody = new FormBody.Builder().add("", "")
							.build();
					Request request3 = new Request.Builder().url(selectURL3)
							.post(formbody).build();
					mOkHttpClient.newCall(request3).enqueue(
							new okhttp3.Callback() {

								@Override
								public void onFailure(Call call, IOException e) {
									Log.e("aaa", "请求数据失败");
								}

								@Override
								public void onResponse(Call call, final Response response) throws IOException {
									if (response != null) {
										final String str = response.body()
												.string();
										Log.e("aaa", str);
										Gson gson = new Gson();
										// The reply is read as a bare JSON array of type bags,
										// whose names and ids fill the parallel arrays.
										SysTypeBag[] cpc = gson.fromJson(str, SysTypeBag[].class);
										List<SysTypeBag> list2 = Arrays.asList(cpc);
										if (list2.size() > 0) {
											final String[] str_items = new String[list2.size()];
											final Integer[] str_ids = new Integer[list2.size()];
											for (int i = 0; i < list2.size(); i++) {
												Log.e("aaa", "list2最终获得数据:"+ list2.get(i).getName() .toString()+ "&&&&");
												str_items[i] = list2.get(i).getName().toString();
												str_ids[i] = list2.get(i).getId();
											}

											runOnUiThread(new Runnable() { @Override public void run() {
											AlertDialog.Builder builder = new AlertDialog.Builder(EngTakeReadPublishActivity.this);
											builder.setItems(
													str_items,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																final int which) {
															new Thread() {
																public void run() {
																	EngTakeReadPublishActivity.this
																			.runOnUiThread(new Runnable() {
																				public void run() {
																					pro_type.setText(str_items[which]);
																					// The chosen type id is what later enables the
																					// category picker and what submit sends as infoType.
																					pro_type_id = str_ids[which];
																				}
																			});

																}
															}.start();
														}
													}).show();
											} });
										} else {
											Log.e("aaa", "list2为0应答为空");
										}
									} else {
										Log.e("aaa", "应答为空");
									}
								}
							});

					break;
				default:
					break;
			}
		}

	}

	@Override
	public void positiveListener() {

		// Only one flag is set per opening of the picker, so a single confirm fills only the field
		// that opened it.
		if (start_date_flag) {
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			start_date.setText(year + "/" + month + "/" + day);
			eng_start_date = start_date.getText().toString();
			start_date_flag = false;
		}
		if (end_date_flag) {
			int year = mTimePickerDialog.getYear();
			int month = mTimePickerDialog.getMonth();
			int day = mTimePickerDialog.getDay();
			end_date.setText(year + "/" + month + "/" + day);
			eng_end_date = end_date.getText().toString();
			end_date_flag = false;
		}
	}

	@Override
	public void negativeListener() {
		// 取消时清除两个标志, 下次确定只写入当时打开选择框的日期
		start_date_flag = false;
		end_date_flag = false;
	}

}
