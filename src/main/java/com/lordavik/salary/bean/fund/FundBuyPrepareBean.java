/*
 * Serializable data for preparing a fund purchase: sign and profit URL strings, the purchasable
 * amount with its minimum and maximum, a value-day string, an icon, FundBodyAttr tips, agreement
 * entries and an int status. Only getAmount adjusts its value; the other getters return fields as
 * stored.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class FundBuyPrepareBean implements Serializable {

    /**
     * Non-static inner class, so each Protocol holds a hidden reference to an enclosing
     * FundBuyPrepareBean and, when serialized, writes that bean too.
     */
    public class Protocol implements Serializable {
        public String title;
        public String value;
    }

    private String signUrl;
    private String profitUrl;

    /**当前用户可购买金额*/
    private BigDecimal amount;

    /**最低购买*/
    private BigDecimal minAmount;
    /**最高购买*/
    private BigDecimal maxAmount;
    /**起息时间*/
    private String valueDay;
    private String icon;

    private List<FundBodyAttr> buyTipsAttr;
    /**
     * Public, and also exposed by getAgreements and setAgreements, so it can be replaced without
     * going through the setter.
     */
    public List<Protocol> agreements;
    private int status;

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public BigDecimal getAmount() {
        // Truncates toward zero to two places, so 100.999 reads as 100.99; the minimum and maximum
        // are not rescaled, so compare against them with compareTo rather than equals.
        if(amount!=null)return amount.setScale(2, BigDecimal.ROUND_DOWN);
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public BigDecimal getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(BigDecimal maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getValueDay() {
        return valueDay;
    }

    public void setValueDay(String valueDay) {
        this.valueDay = valueDay;
    }

    public List<Protocol> getAgreements() {
        return agreements;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAgreements(List<Protocol> agreements) {
        this.agreements = agreements;
    }

    public String getProfitUrl() {
        return profitUrl;
    }

    public void setProfitUrl(String profitUrl) {
        this.profitUrl = profitUrl;
    }

    public List<FundBodyAttr> getBuyTipsAttr() {
        return buyTipsAttr;
    }

    public void setBuyTipsAttr(List<FundBodyAttr> buyTipsAttr) {
        this.buyTipsAttr = buyTipsAttr;
    }
}
