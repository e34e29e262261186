/*
 * Serializable switch set for fund features: an int status, buy and redeem flags and a notice
 * text, all accessed through getters and setters.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;

public class FundControlBean implements Serializable {
    //状态
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //是否开启购买功能
    private boolean buy;

    /**
     * isBuy and isRedeem return false until they are set, because both boolean fields default to
     * false.
     */
    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    //是否开启赎回功能
    private boolean redeem;

    public boolean isRedeem() {
        return redeem;
    }

    public void setRedeem(boolean redeem) {
        this.redeem = redeem;
    }

    //提示语
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

}
