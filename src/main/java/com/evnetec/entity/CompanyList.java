/*
 * Gson target for the company choices in member settings: code, msg and a data array of items with
 * an id and a company name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 会员设置可选的公司列表(me/member/setting/company/list)
 */
public class CompanyList {
    private String code;
    private String msg;
    private List<CompanyListDataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CompanyListDataBean> getData() {
        return data;
    }

    public static class CompanyListDataBean {
        /**
         * A plain int, so an item without an id key reads as 0, not null.
         */
        private int id;
        private String companyName;

        public int getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
