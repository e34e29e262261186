/*
 * Carries a list of HomeAD items and a has flag; there are only getters, so both values come from
 * whatever fills the object.
 */
package com.lordavik.salary.bean;

import com.lordavik.salary.module.home.entity.HomeAD;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 */
public class ADResponseBean implements Serializable {

    private List<HomeAD> ads;
    private boolean has;

    public List<HomeAD> getAds() {
        return ads;
    }

    public boolean isHas() {
        return has;
    }
}
