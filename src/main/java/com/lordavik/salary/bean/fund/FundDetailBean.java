/*
 * One page of fund transaction records: an integer type, the total profits as BigDecimal, and the
 * item list. Item amounts are long counts of fen, so 12345 stands for 123.45 yuan. Unlike the
 * BigDecimal profit total, these amounts must be divided by 100 for display.
 */
package com.lordavik.salary.bean.fund;

import java.math.BigDecimal;
import java.util.List;

/**
 * 基金交易明细（买入 / 赎回 / 收益）的一页
 */
public class FundDetailBean {
    private int type;
    private BigDecimal totalProfits;//累计收益
    private List<Items> detailItems;

    /**
     * Unlike most of the fund beans, neither this nested class nor its outer class is
     * Serializable, so instances cannot go where Java serialization is required.
     */
    public static class Items {
        private long amount;//金额，单位分
        private String date;
        private String orderNo;
        private String tips;
        private boolean failure;

        public long getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTips() {
            return tips;
        }

        public boolean isFailure() {
            return failure;
        }
    }

    public int getType() {
        return type;
    }

    public BigDecimal getTotalProfits() {
        return totalProfits;
    }

    public List<Items> getDetailItems() {
        return detailItems;
    }
}
