package com.evnetec.entity;

/**
 * 一条已保存的订阅(me/publish/subscribe/{id}), 修改时填入表单
 */
public class MySubscribeModel2 {
    private Integer id;
    private String title;
    private Integer infoType;
    private String typebagName;
    private Integer publicInfocol;
    private String typeName;
    private Integer runStatus;
    private Integer isnotValid;
    private String city;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getInfoType() {
        return infoType;
    }

    public String getTypebagName() {
        return typebagName;
    }

    public Integer getPublicInfocol() {
        return publicInfocol;
    }

    public String getTypeName() {
        return typeName;
    }

    public Integer getRunStatus() {
        return runStatus;
    }

    public Integer getIsnotValid() {
        return isnotValid;
    }

    public String getCity() {
        return city;
    }
}
