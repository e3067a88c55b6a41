/*
 * Gson target for one banner item, read only through getters after Gson fills its fields.
 */
package com.evnetec.entity;

/**
 * 轮播图一项(banner/<code>)
 * type 1 内链 0 外链; indexOrDetail 0 主页 1 详情; typeEumns 栏目枚举值; columnId 详情的 id
 */
public class ImagUr {
    private String bannerUrl;
    private String htmlUrl;
    /**
     * type is Integer, so a missing key stays null, while the int fields below read as 0 when
     * absent, the value the class comment gives to the home page for indexOrDetail.
     */
    private Integer type;
    private int indexOrDetail;
    private int typeEumns;
    private int columnId;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public Integer getType() {
        return type;
    }

    public int getIndexOrDetail() {
        return indexOrDetail;
    }

    public int getTypeEumns() {
        return typeEumns;
    }

    public int getColumnId() {
        return columnId;
    }
}
