/*
 * Gson target for the team tag reply: code, msg and a data array of items with an id and a name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 人才汇标签(column/team/get/typebag)
 */
public class TeamTypebag {
    private String code;
    private String msg;
    private List<TeamTypebagData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TeamTypebagData> getTeamTypebagData() {
        return data;
    }

    public static class TeamTypebagData {
        /**
         * Integer id, null when absent.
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
