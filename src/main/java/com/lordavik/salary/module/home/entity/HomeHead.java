/*
 * Top part of the home page as read from JSON. It holds five HomeAD lists for the banner, notice,
 * text and two image ad slots, the shortcut list, and a tab bar list. Every field is public and
 * annotated with its JSON key. The getter and setter pairs read and replace the list reference
 * itself.
 */
package com.lordavik.salary.module.home.entity;

import com.google.gson.annotations.SerializedName;
import com.lordavik.salary.bean.TabberImage;

import java.io.Serializable;
import java.util.List;

public class HomeHead implements Serializable {

    @SerializedName("bannerAds")
    public List<HomeAD> bannerAds;
    @SerializedName("noticeAds")
    public List<HomeAD> noticeAds;
    @SerializedName("textAds")
    public List<HomeAD> textAds;
    /**
     * Same JSON key and element type as the shortcuts list in HomeBean.
     */
    @SerializedName("shortcuts")
    public List<HomeShortcut> shortcuts;
    @SerializedName("imageFirstAds")
    public List<HomeAD> imageFirstAds;
    @SerializedName("imageSecondAds")
    public List<HomeAD> imageSecondAds;

    /**
     * The tab bar entries use TabberImage from the common bean package, not HomeTabberImage from
     * this package.
     */
    @SerializedName("tabbar")
    public List<TabberImage> tabbar;



    public List<HomeAD> getBannerAds() {
        return bannerAds;
    }

    public void setBannerAds(List<HomeAD> bannerAds) {
        this.bannerAds = bannerAds;
    }

    public List<HomeAD> getNoticeAds() {
        return noticeAds;
    }

    public void setNoticeAds(List<HomeAD> noticeAds) {
        this.noticeAds = noticeAds;
    }

    public List<HomeShortcut> getShortcuts() {
        return shortcuts;
    }

    public void setShortcuts(List<HomeShortcut> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public List<HomeAD> getTextAds() {
        return textAds;
    }

    public void setTextAds(List<HomeAD> textAds) {
        this.textAds = textAds;
    }

    public List<HomeAD> getImageFirstAds() {
        return imageFirstAds;
    }

    public void setImageFirstAds(List<HomeAD> imageFirstAds) {
        this.imageFirstAds = imageFirstAds;
    }

    public List<HomeAD> getImageSecondAds() {
        return imageSecondAds;
    }

    public void setImageSecondAds(List<HomeAD> imageSecondAds) {
        this.imageSecondAds = imageSecondAds;
    }

    public List<TabberImage> getTabbar() {
        return tabbar;
    }

    public void setTabbar(List<TabberImage> tabbar) {
        this.tabbar = tabbar;
    }
}
