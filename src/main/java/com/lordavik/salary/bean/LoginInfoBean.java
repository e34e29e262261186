/*
 * Session data: an auth token, an id named gaOpenId, the WeChat binding and a user Profile. Every
 * member is read-only and Serializable, so the object can be stored or passed whole. Profile and
 * WechatInfoBean must stay Serializable for that to keep working.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 登录/注册/账户信息 (ParserLogin, ParserSignon, ParserAccountsInfo 的 data)
 */
public class LoginInfoBean implements Serializable {
    private String token;
    private String gaOpenId;
    private WechatInfoBean wechat;
    private Profile profile;

    public String getToken() {
        return token;
    }

    public String getGaOpenId() {
        return gaOpenId;
    }

    public WechatInfoBean getWechat() {
        return wechat;
    }

    public Profile getProfile() {
        return profile;
    }

    public static class Profile implements Serializable {
        private String userId;
        private String name;
        private String mobile;
        /**
         * Gender is a string here, while RankingDetailBean keeps gender as an int.
         */
        private String gender;
        private String companyId;
        private String avatar;
        private String identification;
        /**
         * 1 = 新设备需短信验证
         */
        private int needVerify;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGender() {
            return gender;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIdentification() {
            return identification;
        }

        /**
         * Returns the raw int; an absent field gives 0, so only an explicit 1 selects the
         * new-device case.
         */
        public int getNeedVerify() {
            return needVerify;
        }
    }
}
