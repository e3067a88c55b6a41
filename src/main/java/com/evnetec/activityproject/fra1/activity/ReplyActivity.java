/*
 * Posts a reply to an existing message or comment. onCreate reads the parent item's id and the
 * come flag from the intent. The send button checks the text, builds the form and picks one of
 * three endpoints by come, sending the stored session id as cookieSessionId. The server's msg is
 * shown for every parsed reply, and the screen closes only when code is "100".
 */
package com.evnetec.activityproject.fra1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huiyoucai.R;
import com.evnetec.activityproject.BaseAcitivity;
import com.evnetec.encapsulation.LogUtil;
import com.evnetec.encapsulation.SPUserEntity;
import com.evnetec.encapsulation.SharedPreferencesHelper;
import com.evnetec.http.HttpOK;
import com.evnetec.http.HttpOKUrl;
import com.evnetec.http.ReqCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复一条留言/评论: id 为被回复的那条, come 同 CommentActivity(0 留言, 1 评论, 2 通用评论)
 */
public class ReplyActivity extends BaseAcitivity implements View.OnClickListener {
    private LinearLayout pro_back;
    private EditText r_et;
    private Button r_bt;
    private int id, come;
    private SharedPreferencesHelper mSharePreferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        mSharePreferenceUtil = new SharedPreferencesHelper(this);
        // Both extras default to 0 when absent, so a missing come posts to the message endpoint
        // and a missing id sends parentId "0".
        id = getIntent().getIntExtra("id", 0);
        come = getIntent().getIntExtra("come", 0);
        pro_back = (LinearLayout) findViewById(R.id.pro_back);
        r_et = (EditText) findViewById(R.id.r_et);
        r_bt = (Button) findViewById(R.id.r_bt);
        pro_back.setOnClickListener(this);
        r_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pro_back:
                finish();
                break;
            case R.id.r_bt:
                // Only a completely empty field is stopped; whitespace-only text passes. The break
                // here leaves the switch without sending.
                if (r_et.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
                    break;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                // With no saved session, the value is an empty string, which is still sent as the
                // parameter.
                map.put("cookieSessionId", mSharePreferenceUtil.getString(SPUserEntity.SESSIONID, ""));
                map.put("content", r_et.getText().toString());
                map.put("parentId", String.valueOf(id));
                // come 1 picks the comment endpoint and 2 the general-comment endpoint; 0 or any
                // other value keeps SAVEDETAILWORDS.
                String action = HttpOKUrl.SAVEDETAILWORDS;
                if (come == 1) {
                    action = HttpOKUrl.COLUMNCOMMENTRESAVEJSON;
                } else if (come == 2) {
                    action = HttpOKUrl.COLUMNGENERALCOMMENTSAVERECOMMENTJSON;
                }
                HttpOK.getInstance(getApplicationContext()).requestAsyn(action, 1, map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        try {
                            JSONObject json = new JSONObject(result.toString());
                            Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (json.getString("code").equals("100")) {
                                // 返回评论页, 其 onRestart 重新加载列表
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // Network failures are only logged, so the user gets no message and can
                        // press send again.
                        LogUtil.e(errorMsg);
                    }
                });
                break;
        }
    }
}
