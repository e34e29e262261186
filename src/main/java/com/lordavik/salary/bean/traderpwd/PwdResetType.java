/*
 * Holds a tip text and the ResetType channels, each with an int type, a title and a phoneSecret;
 * both classes are Serializable, so the whole object can be placed in a Bundle.
 */
package com.lordavik.salary.bean.traderpwd;

import java.io.Serializable;
import java.util.List;

/**
 * 重置交易密码的验证渠道 (ParserTraderPwdResetType 的 data)
 */
public class PwdResetType implements Serializable {
    private String tips;
    private List<ResetType> channels;

    public String getTips() {
        return tips;
    }

    public List<ResetType> getChannels() {
        return channels;
    }

    /**
     * type is a primitive int, so a channel without it reads as 0.
     */
    public static class ResetType implements Serializable {
        private int type;
        private String title;
        private String phoneSecret;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoneSecret() {
            return phoneSecret;
        }
    }
}
