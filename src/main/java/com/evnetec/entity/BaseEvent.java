package com.evnetec.entity;

import com.evnetec.http.HttpOKUrl;

public class BaseEvent {

    /** 服务器地址的设置项(系统属性), 未设置时为 HttpOKUrl.BASE_URL */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    /** 列表滑动中(MySlideOnTouchListener) */
    public static boolean Sli_flag = false;

    public String baseUrl = getBaseUrl();

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, HttpOKUrl.BASE_URL);
    }
}
