package com.evnetec.entity;

/**
 * 开启新消息提醒的返回(me/member/setting/info/newisopen): code、msg
 */
public class Newisopen extends GeneralReturn {
}
