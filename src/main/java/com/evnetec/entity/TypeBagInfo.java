/*
 * Gson target for the subcontracting category reply: code and a data array of items with an int id
 * and a name; any msg key is skipped.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 专业分包项目类别(column/engineering/get/type/bag)
 */
public class TypeBagInfo {
    private String code;
    private List<TypeBagInfoBean> data;

    public String getCode() {
        return code;
    }

    public List<TypeBagInfoBean> getData() {
        return data;
    }

    public static class TypeBagInfoBean {
        /**
         * A plain int, so a missing id reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
