/*
 * Carries the home screen's data as Gson maps it from JSON: lists of shortcut, financing,
 * insurance and life-service items plus three section titles. Every nested item type is a
 * public-field holder and implements Serializable, so the whole graph can be written with Java
 * serialization.
 */
package com.lordavik.salary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean implements Serializable {


    /*=============== 快捷入口 ===============*/
    @SerializedName("shortcuts")
    public List<ShortCut> shortcuts;
    /**
     * All fields keep their JSON names, since none carries its own SerializedName.
     */
    public static class ShortCut implements Serializable{
        public boolean hidden;
        public String icon;
        public String index;
        public String name;
        public String scheme;
    }
    public void setShortcuts(List<ShortCut> shortcuts) {
        this.shortcuts = shortcuts;
    }
    public List<ShortCut> getShortcuts() {
        return shortcuts;
    }


    /*=============== 理财 ===============*/
    @SerializedName("financing")
    public List<Financing> financing;
    /**
     * The numeric state and its text stateDescribe arrive as separate JSON fields, and nothing
     * here keeps them in step.
     */
    public static class Financing implements Serializable{
        public String appointAnnualProfitRate;//预约年化收益率
        public String miniAmount;//最小金额
        public String name;//产品名称
        public String tag;//标签
        public String tagColor;//标签颜色
        public String stateDescribe;//状态描述
        public String range;//理财期限
        public String miniAmountDescribe;//最小金额描述
        public int state;//状态
        public String detailUrl;//详情跳转链接
        public String appointAnnualProfitRateTitle;//预约年化收益描述
        public String miniAmountDescribeTitle;//最小金额描述标题
        public String rangeTitle;

        public int id;
        public int type;
    }
    public void setFinancing(List<Financing> financings) {
        this.financing = financings;
    }
    public List<Financing> getFinancing() {
        return financing;
    }


    /*=============== 保险 ===============*/
    @SerializedName("insurance")
    public List<Insurance> insurance;
    public static class Insurance implements Serializable{
        public String image;
        public String name;
        public String tips;
        public String url;
        public int id;
        public int type;
    }
    public void setInsurance(List<Insurance> insurances) {
        this.insurance = insurances;
    }
    public List<Insurance> getInsurance() {
        return insurance;
    }


    /*=============== 生活服务*/
    @SerializedName("life")
    public List<Life> life = new ArrayList<>();
    public static class Life implements Serializable{

        public String image;
        public String introduction;
        public String name;
        public String url;
        public long id;
        public int type;
        /**
         * Tip line split into styled runs, each carrying its own colour and font size as strings.
         */
        public List<ColorText> minAmountTips;
    }
    public void setLife(List<Life> life) {
        this.life = life;
    }
    /**
     * Returns the empty list initialised on the field unless parsing or setLife replaced it;
     * shortcuts, financing and insurance have no such default and may be null.
     */
    public List<Life> getLife() {
        return life;
    }
    /**
     * Styling stays as raw strings; turning them into a colour or size falls to the code that
     * draws it.
     */
    public static class ColorText implements Serializable{
        public String color;
        public String fontSize;
        public String text;
    }

    /**
     * Section titles are private with no SerializedName, so Gson matches them by field name and
     * callers reach them only through the accessors.
     */
    private String lifeTitle;
    private String insuranceTitle;
    private String financingTitle;
    public String getLifeTitle() {
        return lifeTitle;
    }
    public void setLifeTitle(String lifeTitle) {
        this.lifeTitle = lifeTitle;
    }
    public String getInsuranceTitle() {
        return insuranceTitle;
    }
    public void setInsuranceTitle(String insuranceTitle) {
        this.insuranceTitle = insuranceTitle;
    }
    public String getFinancingTitle() {
        return financingTitle;
    }
    public void setFinancingTitle(String financingTitle) {
        this.financingTitle = financingTitle;
    }
}
