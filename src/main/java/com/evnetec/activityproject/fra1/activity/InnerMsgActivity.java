package com.evnetec.activityproject.fra1.activity;

/**
 * 站内消息详情: H5 详情页 /me/noticeaffiche/detail/<id>
 */
public class InnerMsgActivity extends SuggestDetailActivity {
	{
		// Set in an instance initializer, which runs before onCreate reads these fields.
		kind = "noticeaffiche";
		title = "站内消息";
	}
}
