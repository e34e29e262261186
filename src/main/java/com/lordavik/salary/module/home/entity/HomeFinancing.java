/*
 * Plain data record for a financing product. It holds an id and name, an int status with a
 * separate description, the profit rate as a list of ColorText, a title string, a range, and a
 * BigDecimal minimum amount with its own text form. It also holds a detail address, a free-text
 * profit and a long cursor, all private with getter and setter pairs.
 */
package com.lordavik.salary.module.home.entity;

import com.lordavik.salary.bean.common.ColorText;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialized class identity is computed from the class
 * shape and changes when fields are added or removed.
 */
public class HomeFinancing implements Serializable {

    private int id;
    private String name;
    /**
     * status is a raw int and statusDescribe is stored separately; nothing here keeps the two
     * consistent.
     */
    private int status;
    private String statusDescribe;
    private List<ColorText> profitRate;
    private String appointAnnualProfitRateTitle;
    private String range;
    /**
     * BigDecimal holds the minimum amount without floating-point rounding. miniAmountDescribe is
     * an independent string, not derived from this value.
     */
    private BigDecimal miniAmount;
    private String miniAmountDescribe;
    private String detailUrl;

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * Declared after its accessors, profit is still an ordinary instance field like the others,
     * since field order does not matter to the accessors.
     */
    private String profit;
    private long cursor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDescribe() {
        return statusDescribe;
    }

    public void setStatusDescribe(String statusDescribe) {
        this.statusDescribe = statusDescribe;
    }

    public List<ColorText> getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(List<ColorText> profitRate) {
        this.profitRate = profitRate;
    }

    public String getAppointAnnualProfitRateTitle() {
        return appointAnnualProfitRateTitle;
    }

    public void setAppointAnnualProfitRateTitle(String appointAnnualProfitRateTitle) {
        this.appointAnnualProfitRateTitle = appointAnnualProfitRateTitle;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public BigDecimal getMiniAmount() {
        return miniAmount;
    }

    public void setMiniAmount(BigDecimal miniAmount) {
        this.miniAmount = miniAmount;
    }

    public String getMiniAmountDescribe() {
        return miniAmountDescribe;
    }

    public void setMiniAmountDescribe(String miniAmountDescribe) {
        this.miniAmountDescribe = miniAmountDescribe;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }
}
