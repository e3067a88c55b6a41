/*
 * Gson target for the suggestion type reply: code, msg and a data array of items with an id and a
 * name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 建议类型(me/get/suggest/type 的返回)
 */
public class SuggestType {
    private String code;
    private String msg;
    private List<SuggestTypeData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SuggestTypeData> getSuggestTypeData() {
        return data;
    }

    public static class SuggestTypeData {
        /**
         * Integer id, left null when the key is missing.
         */
        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
