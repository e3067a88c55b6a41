/*
 * Gson target for the team speciality list: code and a data array of items with an int id and a
 * name; any msg key is skipped.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 劳务队伍技能专长(column/team/get/speciality/list)
 */
public class Skill {
    private String code;
    private List<SkillBean> data;

    public String getCode() {
        return code;
    }

    public List<SkillBean> getData() {
        return data;
    }

    public static class SkillBean {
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
