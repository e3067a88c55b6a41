/*
 * Gson target for replies that carry only code and msg; Newisopen extends it to reuse both
 * getters.
 */
package com.evnetec.entity;

/**
 * 通用返回(只有 code、msg), 如保存会员设置(me/member/setting/save)
 */
public class GeneralReturn {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
