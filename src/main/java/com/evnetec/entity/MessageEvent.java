package com.evnetec.entity;

/**
 * EventBus 消息: 地区改变(dizhi 为新地区)
 */
public class MessageEvent {
    /**
     * Public and mutable; set it before posting the event.
     */
    public String dizhi;
}
