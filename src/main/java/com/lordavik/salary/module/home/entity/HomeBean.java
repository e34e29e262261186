/*
 * Holds the home page's product sections as four lists: shortcuts, financing, insurance and life.
 * Each list field carries a Gson SerializedName key equal to its name, and the class also holds
 * three section titles. The lists are public and are also reachable through getters and setters,
 * which read and replace the list reference itself.
 */
package com.lordavik.salary.module.home.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {


    @SerializedName("shortcuts")
    public List<HomeShortcut> shortcuts;
    @SerializedName("financing")
    public List<HomeFinancing> financing;
    @SerializedName("insurance")
    public List<HomeInsurance> insurance;
    @SerializedName("life")
    public List<HomeLife> life;


    /**
     * The titles have no SerializedName annotation, so with Gson's default naming they match JSON
     * keys equal to the field names. They stay null until set or deserialized.
     */
    private String financingTitle;
    private String insuranceTitle;
    private String lifeTitle;

    public void setShortcuts(List<HomeShortcut> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public void setFinancing(List<HomeFinancing> financing) {
        this.financing = financing;
    }

    public void setInsurance(List<HomeInsurance> insurance) {
        this.insurance = insurance;
    }

    public void setLife(List<HomeLife> life) {
        this.life = life;
    }

    public List<HomeShortcut> getShortcuts() {
        return shortcuts;
    }

    public List<HomeFinancing> getFinancing() {
        return financing;
    }

    public List<HomeInsurance> getInsurance() {
        return insurance;
    }

    public List<HomeLife> getLife() {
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
}
