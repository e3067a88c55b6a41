/*
 * Gson target for the city list of one province: code, msg and a data array of items with an id
 * and a name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 城市列表(get/city/省份id)
 */
public class City {
    private String code;
    private String msg;
    private List<DataCity> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataCity> getData() {
        return data;
    }

    public static class DataCity {
        /**
         * Declared as String, unlike the Integer id in Province, so the id is kept as text.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
