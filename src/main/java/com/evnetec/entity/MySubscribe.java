/*
 * Write-only form model: setters fill it and the object is then turned into JSON, so there are no
 * getters; the serialiser reads the private fields directly.
 */
package com.evnetec.entity;

import java.util.Date;

/**
 * 订阅表单提交的内容(me/publish/subscribe/save 的 json 参数)
 */
public class MySubscribe {
    /**
     * Fields never set stay null, and a Gson with default settings leaves null fields out of the
     * JSON.
     */
    private Integer id;
    private String title;
    private Integer runStatus;
    private Integer infoType;
    private Integer subscribeType;
    private Integer publicInfocol;
    private Integer isnotValid;
    /**
     * startDate and endDate are Date objects, so their text form in the JSON is whatever date
     * format the serialising Gson uses; the loaded model receives the dates back as strings.
     */
    private Date startDate;
    private Date endDate;
    private String province;
    private String city;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRunStatus(Integer runStatus) {
        this.runStatus = runStatus;
    }

    public void setInfoType(Integer infoType) {
        this.infoType = infoType;
    }

    public void setSubscribeType(Integer subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setPublicInfocol(Integer publicInfocol) {
        this.publicInfocol = publicInfocol;
    }

    public void setIsnotValid(Integer isnotValid) {
        this.isnotValid = isnotValid;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
