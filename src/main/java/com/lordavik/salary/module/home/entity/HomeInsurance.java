/*
 * Serializable product-card bean holding an id, name, image, link, tip text and minimum amount,
 * filled through its setters and read back unchanged through its getters; nothing here validates
 * or derives any value.
 */
package com.lordavik.salary.module.home.entity;

import java.io.Serializable;

/**
 * 首页保险产品（生活、酒店分区也用它）
 */
public class HomeInsurance implements Serializable {

    /**
     * A primitive long, so a card whose id is never set reads back as 0 rather than null.
     */
    private long id;
    private String name;
    private String image;
    private String url;
    private String tips;
    /**
     * Held as a String, so the amount is shown exactly as supplied and is never parsed or computed
     * here.
     */
    private String minAmount;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }
}
