package com.evnetec.view.tebview1.entity;

/**
 * 新闻频道数据(频道表的一条, ChannelDaoInface.addCache 的参数)
 */
public class ChannelItem {
}
