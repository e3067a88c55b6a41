/*
 * Gson target for one home-page list item: id, title, time text, url and two int type codes that
 * read as 0 when missing.
 */
package com.evnetec.entity;

/**
 * 首页栏目列表一项(i/index/*)
 */
public class Newstopic {
    private int id;
    private String title;
    private String ctime;
    private String url;
    private int type;
    private int types;

    /**
     * id is int, so an item without it reads as 0.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCtime() {
        return ctime;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getTypes() {
        return types;
    }
}
