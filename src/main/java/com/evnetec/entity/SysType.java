/*
 * Gson target for one type within a category: Integer id and name.
 */
package com.evnetec.entity;

/**
 * 类别下的类型(column/.../get/type/{类别id})
 */
public class SysType {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
