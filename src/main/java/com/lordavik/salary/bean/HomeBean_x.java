/*
 * Carries home screen content: shortcut entries and lists of financing, insurance and life items,
 * each list with its own section title. The nested classes are static holders with public fields;
 * only the outer class has getters and setters.
 */
package com.lordavik.salary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean_x implements Serializable {

	/**
	 * The annotation values match the field names, so the JSON keys are shortcuts, financing,
	 * insurance and life.
	 */
	@SerializedName("shortcuts")
    public List<ShortCut> shortcuts;
	@SerializedName("financing")
    public List<Financing> financing;
	@SerializedName("insurance")
    public List<Insurance> insurance;
	/**
	 * life starts as an empty ArrayList, so a bean whose life was never set returns an empty list;
	 * the other three lists start null.
	 */
	@SerializedName("life")
    public List<Life> life=new ArrayList<Life>();

    private String lifeTitle;
    private String insuranceTitle;
    private String financingTitle;

    public void setShortcuts(List<ShortCut> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public void setFinancing(List<Financing> financing) {
        this.financing = financing;
    }

    public void setInsurance(List<Insurance> insurance) {
        this.insurance = insurance;
    }

    public void setLife(List<Life> life) {
        this.life = life;
    }

    public List<ShortCut> getShortcuts() {
        return shortcuts;
    }

    public List<Financing> getFinancing() {
        return financing;
    }

    public List<Insurance> getInsurance() {
        return insurance;
    }

    public List<Life> getLife() {
        return life;
    }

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

	/**
	 * Silences the serial warning, since these classes declare no serialVersionUID; ColorText
	 * lacks the annotation.
	 */
	@SuppressWarnings("serial")
	public static class Life implements Serializable{
        public int type;
        /**
         * id is a long here but an int in Insurance and Financing.
         */
        public long id;
        public String name;
        public String introduction;
        public String url;
        public String image;
        /**
         * Uses this file's ColorText, whose color and fontSize are Strings.
         */
        public List<ColorText> minAmountTips;
    }

    @SuppressWarnings("serial")
	public static class Insurance implements Serializable{
        public int type;
        public int id;
        public String name;
        public String tips;
        public String image;
        public String url;
    }

    public static class ColorText implements Serializable{
        public String text;
        public String color;
        public String fontSize;
    }

    @SuppressWarnings("serial")
	public static class Financing implements Serializable{
        public int type;
        public int id;
        public String name;
        public String range;
        public String appointAnnualProfitRate;
        /**
         * Money and rate values such as miniAmount stay Strings, each with a separate title or
         * describe string for its label.
         */
        public String miniAmount;
        public int state;
        public String stateDescribe;
        public String detailUrl;
        public String tag;
        public String tagColor;

        public String rangeTitle;
        public String appointAnnualProfitRateTitle;
        public String miniAmountDescribe;
        public String miniAmountDescribeTitle;
    }

    @SuppressWarnings("serial")
	public static class ShortCut implements Serializable{
        public String name;
        public String icon;
        public String scheme;
        /**
         * hidden defaults to false, and index is a String rather than a number.
         */
        public boolean hidden;
        public String index;
    }
}
