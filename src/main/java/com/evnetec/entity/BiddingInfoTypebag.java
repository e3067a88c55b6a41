/*
 * Gson target for the project tag reply: code and msg at the top and a data array whose items each
 * carry an id and a name, filled by matching JSON keys to the private fields.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 工程项目标签(column/project/get/typebag)
 */
public class BiddingInfoTypebag {
    private String code;
    private String msg;
    private List<BiddingInfoTypebagData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BiddingInfoTypebagData> getBiddingInfoTypebagData() {
        return data;
    }

    public static class BiddingInfoTypebagData {
        /**
         * Integer, so an item without an id key keeps null rather than 0.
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
