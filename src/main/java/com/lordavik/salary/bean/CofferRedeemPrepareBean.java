/*
 * Bundles what a redeem form needs: guide and placeholder text, three amount limits, the user's
 * bank cards and the offered redeem ways. Amounts are BigDecimal, so compare them with compareTo
 * rather than equals, because equals also compares scale.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 工资宝赎回准备信息
 */
public class CofferRedeemPrepareBean implements Serializable {
    private String guide;
    private String placeholder;
    private BigDecimal minAmount;//最小赎回金额
    private BigDecimal usableAmount;//可赎回金额
    /**
     * None of the three amounts is checked against the others here, and any amount missing from
     * the data stays null.
     */
    private BigDecimal inRealTimeAmount;//可实时赎回金额
    private List<BankCardBean> bankCards;
    private List<Way> ways;

    //赎回方式
    public static class Way implements Serializable {
        private int index;
        private String title;
        /**
         * Reuses the coloured text pieces from CofferRedeemWaysBean, so a way's description is a
         * run of segments, each with its own colour.
         */
        private List<CofferRedeemWaysBean.BodyAttr> bodyAttr;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public List<CofferRedeemWaysBean.BodyAttr> getBodyAttr() {
            return bodyAttr;
        }
    }

    public String getGuide() {
        return guide;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public BigDecimal getUsableAmount() {
        return usableAmount;
    }

    public BigDecimal getInRealTimeAmount() {
        return inRealTimeAmount;
    }

    public List<BankCardBean> getBankCards() {
        return bankCards;
    }

    public List<Way> getWays() {
        return ways;
    }
}
