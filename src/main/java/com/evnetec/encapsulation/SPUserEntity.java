/*
 * Key names for the user preferences file, shared by every reader and writer. A non-empty
 * SESSIONID is the login test in JsudgementInit, and IMID holds the chat account it fetches.
 * Changing a value strands data saved under the old key.
 */
package com.evnetec.encapsulation;

/**
 * SharedPreferencesHelper 中会员信息的键
 */
public class SPUserEntity {
    public static final String USERNAME = "username";
    public static final String PWD = "pwd";
    public static final String SESSIONID = "sessionId";
    public static final String OPENID = "openId";
    public static final String NICKNAME = "nickname";
    public static final String PROFILE_IMAGE_URL = "profile_image_url";
    public static final String MEMBERTYPE = "memberType";
    public static final String MEMBERNAME = "memberName";
    public static final String LOGO = "logo";
    public static final String PICID = "picId";
    public static final String IMID = "imId";
    public static final String ELITEID = "eliteId";
    public static final String SUGGEST = "suggest";
    public static final String SUGGESTID = "suggestId";
}
