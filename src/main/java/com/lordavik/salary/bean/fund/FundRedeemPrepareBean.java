/*
 * Serializable data for preparing a fund redemption: minimum and maximum redeemable amounts,
 * usable and real-time amounts, a rule text, FundBodyAttr notices and a list of redemption ways.
 * Each WaysBean gives one way an int index, a title, tips, a redeemable flag and its own
 * FundBodyAttr items. Unlike the buy and overview beans, no getter here rescales its BigDecimal,
 * so amounts come back with whatever scale they were set with.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class FundRedeemPrepareBean implements Serializable {

    private static final long serialVersionUID = -4685403065197082485L;

    /**最小可赎回金额*/
    private BigDecimal minAmount;
    /**最大可赎回金额*/
    private BigDecimal maxAmount;
    /**可用份额*/
    private BigDecimal usableAmount;
    /**实时赎回份额*/
    private BigDecimal inRealTimeAmount;
    /**赎回规则*/
    private String redeemRule;
    /**赎回须知*/
    private List<FundBodyAttr> redeemTipsAttr;

    /**
     * Null until setWays is called; getWays returns this same list, so check for null before
     * iterating.
     */
    private List<WaysBean> ways;//赎回方式

    public List<WaysBean> getWays() {
        return ways;
    }

    public void setWays(List<WaysBean> ways) {
        this.ways = ways;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }
    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }
    public BigDecimal getMaxAmount() {
        return maxAmount;
    }
    public void setMaxAmount(BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }
    public BigDecimal getUsableAmount() {
        return usableAmount;
    }
    public void setUsableAmount(BigDecimal usableAmount) {
        this.usableAmount = usableAmount;
    }

    public BigDecimal getInRealTimeAmount() {
        return inRealTimeAmount;
    }

    public void setInRealTimeAmount(BigDecimal inRealTimeAmount) {
        this.inRealTimeAmount = inRealTimeAmount;
    }

    public String getRedeemRule() {
        return redeemRule;
    }

    public void setRedeemRule(String redeemRule) {
        this.redeemRule = redeemRule;
    }

    public List<FundBodyAttr> getRedeemTipsAttr() {
        return redeemTipsAttr;
    }

    public void setRedeemTipsAttr(List<FundBodyAttr> redeemTipsAttr) {
        this.redeemTipsAttr = redeemTipsAttr;
    }

    /**
     * Static nested class, so WaysBean instances stand alone and serialize without an enclosing
     * FundRedeemPrepareBean.
     */
    public static class WaysBean implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Stored as given; nothing here checks it against the way's position in the list or for
         * duplicates.
         */
        private int index;
        private String title;
        private String tips;
        /**是否可赎回*/
        private boolean redeem;
        private List<FundBodyAttr> bodyAttr;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Returns false until it is set, so a way reads as not redeemable unless the flag is set
         * explicitly.
         */
        public boolean isRedeem() {
            return redeem;
        }

        public void setRedeem(boolean redeem) {
            this.redeem = redeem;
        }

        public List<FundBodyAttr> getBodyAttr() {
            return bodyAttr;
        }

        public void setBodyAttr(List<FundBodyAttr> bodyAttr) {
            this.bodyAttr = bodyAttr;
        }
    }

}
