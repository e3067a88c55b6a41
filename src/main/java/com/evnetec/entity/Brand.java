/*
 * Gson target for the brand reply: code, msg and a data array whose items hold only a brand
 * string, read through getBrandData.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 机械租售品牌(column/machine/hiresale/get/brand)
 */
public class Brand {
    private String code;
    private String msg;
    private List<BrandData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BrandData> getBrandData() {
        return data;
    }

    public static class BrandData {
        private String machineBrand;

        public String getMachineBrand() {
            return machineBrand;
        }
    }
}
