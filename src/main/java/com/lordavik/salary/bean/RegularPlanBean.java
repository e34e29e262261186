/*
 * A plan record with paired title and value fields for the amount, the debit day and the next
 * debit; fields are public, and amount also has a getter.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 定投计划；字段直接读取，作为 "bean" 传给修改页面
 */
public class RegularPlanBean implements Serializable {
    public long id;
    public String title;
    public String amountTitle;
    public BigDecimal amount;//每期金额
    public String dateTitle;
    public String date;//每月扣款日说明
    public int day;//每月扣款日 1-28
    public String nextDateTitle;
    public long nextDate;//下次扣款时间

    public BigDecimal getAmount() {
        return amount;
    }
}
