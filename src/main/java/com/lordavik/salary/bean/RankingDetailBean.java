/*
 * One ranked entry with an int gender code, an amount, its rank and whether it belongs to the
 * current user; it is read-only, and money is a BigDecimal to keep exact decimals.
 */
package com.lordavik.salary.bean;

import java.math.BigDecimal;

/**
 * 收益排行的一行
 */
public class RankingDetailBean {
    private int gender;
    private BigDecimal money;
    private int rank;
    private boolean me;//是否是当前用户

    public int getGender() {
        return gender;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public int getRank() {
        return rank;
    }

    public boolean isMe() {
        return me;
    }
}
