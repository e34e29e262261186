/*
 * Prepares a redeem by share volume: info rows, the held and minimum volumes, an input hint and a
 * rule link.
 */
package com.lordavik.salary.bean.Financing;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 理财赎回准备信息
 */
public class LcbRedeemPrepareBean {
    /**
     * The element type is this file's empty subclass, so each row carries exactly what
     * LcbRedeemFeeBean.RedeemContentInfo declares.
     */
    private ArrayList<RedeemContentInfo> info;
    /**
     * Both volumes are BigDecimal and are null if absent; nothing here checks that minVol is at or
     * below maxVol.
     */
    private BigDecimal maxVol;//持有份额
    private BigDecimal minVol;//最小赎回份额
    private String placeHolder;
    private Rule rule;

    /**
     * 与赎回费用提示的内容行相同
     */
    public static class RedeemContentInfo extends LcbRedeemFeeBean.RedeemContentInfo {
    }

    public static class Rule {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public ArrayList<RedeemContentInfo> getInfo() {
        return info;
    }

    public BigDecimal getMaxVol() {
        return maxVol;
    }

    public BigDecimal getMinVol() {
        return minVol;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public Rule getRule() {
        return rule;
    }
}
