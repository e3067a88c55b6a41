/*
 * Only its instance initializer differs: these values replace NoticeListActivity's defaults before
 * onCreate reads them.
 */
package com.evnetec.activityproject.fra1.activity;

/**
 * 标准规范(技术资料)列表: 同公告信息列表, 数据取自 column/standard/get/list
 */
public class ReferenceNormListActivity extends NoticeListActivity {
    {
        listAction = "column/standard/get/list";
        columnType = "9";
        titleText = "标准规范";
    }
}
