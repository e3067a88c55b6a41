package com.evnetec.entity;

/**
 * 保存结果(me/publish/subscribe/save), success 为 1 表示成功
 */
public class ResultModel {
    private Integer success;

    /**
     * Null when absent; comparing it with == 1 unboxes and throws.
     */
    public Integer getSuccess() {
        return success;
    }
}
