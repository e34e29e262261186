/*
 * Holds one product's summary: identity, a status code and tip, text and image, progress values,
 * Q&A counts, a minimum amount and styled tip fragments in ColorText. It has only fields and
 * accessors, and it neither computes nor checks any value.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;
import java.util.List;

public class LifeProductBean implements Serializable {
    private long id;
    private String name;
    private int status;
    private int type;
    private String statusTip;
    private String introduction;
    private String indexImg;
    /**
     * percent is an int with no range check here, so a value outside 0 to 100 passes through as
     * received.
     */
    private int percent;
    /**
     * The support number, completed amount and residual days are Strings, so this class neither
     * sums nor compares them.
     */
    private String supportNumber;
    private String completeAmount;
    private String residualDays;
    private String qaTitle;
    private int qaCount;
    /**
     * An int that defaults to 0 when absent; this class gives its values no meaning.
     */
    private int specialDisplay;

    private String detail;

    /**
     * Public even though it has a getter and setter, so direct field access and the accessors read
     * and write the same value.
     */
    public String minAmount;

    /**
     * Also public; each ColorText carries one text fragment with its own color and font size
     * strings.
     */
    public List<ColorText> minAmountTips;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getCompleteAmount() {
        return completeAmount;
    }

    public void setCompleteAmount(String completeAmount) {
        this.completeAmount = completeAmount;
    }

    public String getResidualDays() {
        return residualDays;
    }

    public void setResidualDays(String residualDays) {
        this.residualDays = residualDays;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQaTitle() {
        return qaTitle;
    }

    public void setQaTitle(String qaTitle) {
        this.qaTitle = qaTitle;
    }

    public int getQaCount() {
        return qaCount;
    }

    public void setQaCount(int qaCount) {
        this.qaCount = qaCount;
    }

    public int getSpecialDisplay() {
        return specialDisplay;
    }

    public void setSpecialDisplay(int specialDisplay) {
        this.specialDisplay = specialDisplay;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public List<ColorText> getMinAmountTips() {
        return minAmountTips;
    }

    public void setMinAmountTips(List<ColorText> minAmountTips) {
        this.minAmountTips = minAmountTips;
    }

    /**
     * Static nested, so it can be created without a LifeProductBean; it implements Serializable
     * because Java serialization of a LifeProductBean also writes each element of minAmountTips,
     * and a non-serializable element would throw NotSerializableException.
     */
    public static class ColorText implements Serializable {
        public String text;
        public String color;
        public String fontSize;

    }
}
