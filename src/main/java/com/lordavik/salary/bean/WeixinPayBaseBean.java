/*
 * Carries the parameters of a WeChat payment request together with the order's number, amounts,
 * referer, web url and cancel time. Every field has a plain getter and setter, except that the
 * getter for payType infers the kind of payment when none was given. Amounts are strings, so they
 * are shown or passed on as received, with no arithmetic here.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 微信支付参数和订单信息（统一下单返回，也作为 "orderBean" 传给订单页面）
 */
public class WeixinPayBaseBean implements Serializable {

    /**
     * appid through sign match the fields of a WeChat SDK pay request; getPayType treats a
     * non-empty prepayid as the sign of that case.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageSign;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderNo;
    private String orderAmount;
    private String payAmount;
    private String referer;
    private String mWebUrl;
    private long cancelTime;
    private int payType;
    private int styleType;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageSign() {
        return packageSign;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * The getter and setter keep the field's m prefix in their names: getmWebUrl and setmWebUrl.
     */
    public String getmWebUrl() {
        return mWebUrl;
    }

    public void setmWebUrl(String mWebUrl) {
        this.mWebUrl = mWebUrl;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    /**
     * 1 App 支付（微信 SDK），2 H5 支付；没有给出支付方式而带有预支付单（prepayid）的，是 App 支付
     */
    public int getPayType() {
        // Example: payType 0 with a non-empty prepayid returns 1; payType 0 with prepayid null or
        // empty returns 0; payType 2 returns 2 whatever prepayid holds.
        if (payType == 0 && prepayid != null && prepayid.length() > 0) {
            return 1;
        }
        return payType;
    }

    /**
     * Setting payType to 0 brings back the prepayid-based inference, so the getter may still
     * return 1.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}
