/*
 * Gson target for the market tag reply; it has no msg field, so a msg key in the JSON is skipped.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 工程市场标签(column/market/get/types)
 */
public class MarketTypes {
    private String code;
    private List<MarketTypesBean> data;

    public String getCode() {
        return code;
    }

    public List<MarketTypesBean> getData() {
        return data;
    }

    /**
     * Items carry an Integer id that stays null when absent, and a name.
     */
    public static class MarketTypesBean {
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
