/*
 * Gson target for one saved subscription, whose getters supply the values used to prefill the edit
 * form.
 */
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
    /**
     * The dates are kept as the server's raw text and only reshaped when read through the getters
     * below.
     */
    private String startDate;
    private String endDate;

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

    /** 开始日期, 按表单的 yyyy/MM/dd(保存为 yyyy-MM-dd'T'HH:mm:ss.SSS); 长期时为 null */
    public String getStartDate() {
        // Requires at least ten characters, else substring throws StringIndexOutOfBoundsException;
        // the first ten, the yyyy-MM-dd part, keep their digits with dashes turned into slashes
        // and the time part is dropped.
        return startDate == null ? null : startDate.substring(0, 10).replace('-', '/');
    }

    /** 结束日期, 同 getStartDate */
    public String getEndDate() {
        // Same ten-character rule and conversion as the start date.
        return endDate == null ? null : endDate.substring(0, 10).replace('-', '/');
    }
}
