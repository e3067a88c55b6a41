/*
 * Gson target for the province list: code, msg and a data array of items with an Integer id and a
 * name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 省份列表(get/province)
 */
public class Province {
    private String code;
    private String msg;
    private List<DataProvince> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataProvince> getData() {
        return data;
    }

    public static class DataProvince {
        /**
         * Integer, so a missing id stays null; the city request needs this id in its path.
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
