/*
 * One point of a daily fund series: a long date and a BigDecimal value whose getter truncates to
 * four decimals, so 1.23456 reads as 1.2345; null stays null.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;
import java.math.BigDecimal;

public class FundDailyBean implements Serializable {
    private static final long serialVersionUID = -1848924760766977755L;
    /**每日时间*/
    private long date;
    /**每日数值*/
    private BigDecimal value;

    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public BigDecimal getValue() {
        if(value!=null)return value.setScale(4, BigDecimal.ROUND_DOWN);
        return value;
    }
    public void setValue(BigDecimal value) {
        this.value = value;
    }
}
