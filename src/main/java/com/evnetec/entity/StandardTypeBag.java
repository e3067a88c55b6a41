/*
 * Gson target for the standard tag reply: code, msg and a data array of items with an id and a
 * name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 标准汇标签(column/standard/get/typebag)
 */
public class StandardTypeBag {
    private String code;
    private String msg;
    private List<StandardTypeBagData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<StandardTypeBagData> getStandardTypeBagData() {
        return data;
    }

    public static class StandardTypeBagData {
        /**
         * Integer, so an item without an id keeps null.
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
