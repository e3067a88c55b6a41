/*
 * Gson target for the machine tag reply: code, msg and a data array of items with an id and a
 * name.
 */
package com.evnetec.entity;

import java.util.List;

/**
 * 机械汇标签(column/machine/get/type)
 */
public class DeviceTypeBag {
    private String code;
    private String msg;
    private List<DeviceTypeBagData> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DeviceTypeBagData> getDeviceTypeBagData() {
        return data;
    }

    public static class DeviceTypeBagData {
        /**
         * The JSON key must be typebagId, not id, for Gson to fill this field.
         */
        private Integer typebagId;
        private String name;

        public Integer getTypebagId() {
            return typebagId;
        }

        public String getName() {
            return name;
        }
    }
}
