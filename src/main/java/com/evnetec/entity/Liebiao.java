/*
 * Gson target shared by two kinds of list, so each JSON item fills only the keys it has and the
 * rest stay null, or 0 for id.
 */
package com.evnetec.entity;

/**
 * 列表一项: 类型列表(id, name)和栏目列表行(ListAdapter)共用
 */
public class Liebiao {
    private int id;
    private String name;
    private String title;
    private String area;
    private String areaT;
    private String status;
    private String date;
    /**
     * browse is Integer and stays null when the key is missing, so it must be checked before
     * unboxing.
     */
    private Integer browse;
    private String logo;
    private String unitName;
    private String countName;
    private String content;
    /**
     * url is filled only when the item's JSON carries a url key.
     */
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getAreaT() {
        return areaT;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public Integer getBrowse() {
        return browse;
    }

    public String getLogo() {
        return logo;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getCountName() {
        return countName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
