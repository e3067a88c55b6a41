/*
 * Gson model for member settings: the reply wraps one data object, which is edited through its
 * setters and then serialised back when saving.
 */
package com.evnetec.entity;

/**
 * 会员设置信息: 读取(me/member/setting/info)的返回, 其 data 也是保存(me/member/setting/save)时提交的 json
 */
public class UserInfo {
    private String code;
    private String msg;
    private UserInfoData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoData getUserInfoData() {
        return data;
    }

    /**
     * Every field has a getter, and all but id, logo and companyName have setters; those three can
     * only come from the read reply, yet when the object is serialised for saving, id is always
     * written and the other two are written whenever they are not null.
     */
    public static class UserInfoData {
        private int id;
        private String nickname;
        private String fullname;
        private Integer gender;
        private String mobile;
        private String identityIds;
        /**
         * newIsopen is a plain int, so a missing key reads as 0 and it is always written on save,
         * whereas the Integer fields stay null and a Gson with default settings leaves them out.
         */
        private int newIsopen;
        private String imUserId;
        private String logo;
        private String logoUrl;
        private Integer rememberType;
        private Integer companyId;
        private String companyName;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdentityIds() {
            return identityIds;
        }

        public void setIdentityIds(String identityIds) {
            this.identityIds = identityIds;
        }

        public int getNewIsopen() {
            return newIsopen;
        }

        public void setNewIsopen(int newIsopen) {
            this.newIsopen = newIsopen;
        }

        public String getImUserId() {
            return imUserId;
        }

        public void setImUserId(String imUserId) {
            this.imUserId = imUserId;
        }

        /** 头像地址 */
        public String getLogo() {
            return logo;
        }

        /** 头像图片编号(column/upload 返回的 picId) */
        public String getLogoUrl() {
            return logoUrl;
        }

        /**
         * Holds the picture id to save; logo itself has no setter.
         */
        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public Integer getRememberType() {
            return rememberType;
        }

        public void setRememberType(Integer rememberType) {
            this.rememberType = rememberType;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        /**
         * companyId can be changed but companyName cannot, so after choosing another company the
         * name still holds the value from the last read.
         */
        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
