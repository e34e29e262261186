/*
 * Result of a fund purchase or redemption: product name, order number, payment method, tip text,
 * the amount in fen as a long, and the progress steps. For example, an amount of 100000 is 1000.00
 * yuan.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;
import java.util.List;

/**
 * 基金买入 / 赎回结果；金额单位为分
 */
public class FundResultBean implements Serializable {
    private String name;
    private String orderNo;
    private String payment;//支付方式
    private String tips;
    private long amount;
    /**
     * Progress steps are kept in list order. Each step carries content, date and an integer
     * status.
     */
    private List<FundTransactionItem> items;//交易进度

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayment() {
        return payment;
    }

    public String getTips() {
        return tips;
    }

    public long getAmount() {
        return amount;
    }

    public List<FundTransactionItem> getItems() {
        return items;
    }
}
