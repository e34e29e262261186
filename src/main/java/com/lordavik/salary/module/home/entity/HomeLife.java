/*
 * Serializable bean for one life-service product: id, int type, name, image, link, introduction
 * text and a list of ColorText pieces for the minimum-amount tip, all set and read through plain
 * accessors.
 */
package com.lordavik.salary.module.home.entity;

import com.lordavik.salary.bean.common.ColorText;

import java.io.Serializable;
import java.util.List;

/**
 * 首页生活服务产品
 */
public class HomeLife implements Serializable {

    private long id;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int type;
    private String name;
    private String image;
    private String url;
    private String introduction;
    /**
     * The setter stores the caller's list reference as is and the getter returns that same
     * reference, so later changes to the list show through this bean.
     */
    private List<ColorText> minAmountTips;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<ColorText> getMinAmountTips() {
        return minAmountTips;
    }

    public void setMinAmountTips(List<ColorText> minAmountTips) {
        this.minAmountTips = minAmountTips;
    }
}
