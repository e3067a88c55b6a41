package com.evnetec.activityproject.fra1.activity;

/**
 * 提问详情: H5 详情页 /me/question/detail/<id>
 */
public class QuestionDetailActivity extends SuggestDetailActivity {
	{
		kind = "question";
		title = "提问详情";
	}
}
