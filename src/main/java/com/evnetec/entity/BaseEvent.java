/*
 * Resolves the server address from the app.baseUrl system property, falling back to
 * HttpOKUrl.BASE_URL, and holds one static flag shared by every instance.
 */
package com.evnetec.entity;

import com.evnetec.http.HttpOKUrl;

public class BaseEvent {

    /** 服务器地址的设置项(系统属性), 未设置时为 HttpOKUrl.BASE_URL */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";

    /** 列表滑动中(MySlideOnTouchListener) */
    public static boolean Sli_flag = false;

    /**
     * Captured once when the object is built; a later change to the property shows only through
     * getBaseUrl.
     */
    public String baseUrl = getBaseUrl();

    public String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, HttpOKUrl.BASE_URL);
    }

    /** 其他固定主机(精英会、商城、栏目页)的地址: 设置了服务器地址时为它, 否则为该固定主机 */
    public static String getBaseUrlOr(String fixedHost) {
        return System.getProperty(BASE_URL_PROPERTY, fixedHost);
    }
}
