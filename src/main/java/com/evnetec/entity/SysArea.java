/*
 * Gson target for one area item: an Integer id and a name.
 */
package com.evnetec.entity;

/**
 * 地区(get/arealist 的一项)
 */
public class SysArea {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
