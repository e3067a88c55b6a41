/*
 * Gson target for one column category: Integer id and name.
 */
package com.evnetec.entity;

/**
 * 栏目的类别(column/.../get/typebag)
 */
public class SysTypeBag {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
