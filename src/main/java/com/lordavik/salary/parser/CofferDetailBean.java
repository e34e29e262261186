/*
 * Read-only record of one Coffer transaction or earning: a long date, two BigDecimal amounts, a
 * tip, a type string, a success flag and an ordered list of progress steps. There are no setters,
 * so values arrive only by direct field population and otherwise stay at their defaults.
 */
package com.lordavik.salary.parser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 工资宝明细（交易 / 收益）的一行；作为 "bean" 传给交易详情页
 */
public class CofferDetailBean implements Serializable {
    private long date;
    /**
     * BigDecimal keeps decimal amounts exact; either amount stays null if never populated.
     */
    private BigDecimal money;//交易金额
    private BigDecimal value;//收益数值
    private String tip;
    private String type;
    private boolean succeeded;
    /**
     * Null if never populated, so callers must check it before iterating.
     */
    private List<Items> items;//交易进度

    /**
     * One progress step with title, body text and icon reference, read-only like the outer class.
     */
    public static class Items implements Serializable {
        private String title;
        private String body;
        private String icon;
        private boolean present;//是否为当前进度

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isPresent() {
            return present;
        }
    }

    public long getDate() {
        return date;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public List<Items> getItems() {
        return items;
    }
}
