/*
 * Gson target for the job search tag reply: code, msg and a data array of items with an id and a
 * name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 工程招聘搜索标签(column/job/get/type)
 */
public class JobBag {
    private String code;
    private String msg;
    private List<JobBagData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<JobBagData> getJobBagData() {
        return data;
    }

    public static class JobBagData {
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
