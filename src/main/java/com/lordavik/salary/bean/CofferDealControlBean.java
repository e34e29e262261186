/*
 * Tells a coffer screen whether buying, real-time redemption and regular redemption are allowed
 * and whether the flow is interrupted, with a notice text and an interrupt URL.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

public class CofferDealControlBean implements Serializable {
    private String notice;
    private String interruptUrl;
    /**
     * All four flags are primitive booleans, so an instance with nothing set reports false for
     * each: nothing is allowed and the flow is not interrupted.
     */
    private boolean interrupt;//是否中断
    private boolean redeemRealtime;//是否可以实时赎回
    private boolean redeemRegular;//是否可以普通赎回
    private boolean buy;//是否可以买入

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getInterruptUrl() {
        return interruptUrl;
    }

    public void setInterruptUrl(String interruptUrl) {
        this.interruptUrl = interruptUrl;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isRedeemRealtime() {
        return redeemRealtime;
    }

    public void setRedeemRealtime(boolean redeemRealtime) {
        this.redeemRealtime = redeemRealtime;
    }

    public boolean isRedeemRegular() {
        return redeemRegular;
    }

    public void setRedeemRegular(boolean redeemRegular) {
        this.redeemRegular = redeemRegular;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
