/*
 * Product section payload with financing items as HomeFinancing and the insurance, life and hotel
 * items all as HomeInsurance. Each list is public and carries its JSON key. Four private titles,
 * one per section, complete the class, and every field has a getter and setter.
 */
package com.lordavik.salary.module.home.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeProduct implements Serializable{

    @SerializedName("financing")
    public List<HomeFinancing> financing;
    @SerializedName("insurance")
    public List<HomeInsurance> insurance;
    /**
     * Unlike HomeBean, life here holds HomeInsurance rather than HomeLife, as does the added hotel
     * list, so InsuranceAdapter accepts all three lists.
     */
    @SerializedName("life")
    public List<HomeInsurance> life;
    @SerializedName("hotel")
    public List<HomeInsurance> hotel;


    /**
     * The titles have no SerializedName, so with Gson's default naming they match JSON keys equal
     * to their field names and stay null when those keys are absent.
     */
    private String financingTitle;
    private String insuranceTitle;
    private String lifeTitle;
    private String hotelTitle;

    public List<HomeFinancing> getFinancing() {
        return financing;
    }

    public void setFinancing(List<HomeFinancing> financing) {
        this.financing = financing;
    }

    public List<HomeInsurance> getInsurance() {
        return insurance;
    }

    public void setInsurance(List<HomeInsurance> insurance) {
        this.insurance = insurance;
    }

    public List<HomeInsurance> getLife() {
        return life;
    }

    public void setLife(List<HomeInsurance> life) {
        this.life = life;
    }

    public List<HomeInsurance> getHotel() {
        return hotel;
    }

    public void setHotel(List<HomeInsurance> hotel) {
        this.hotel = hotel;
    }

    public String getFinancingTitle() {
        return financingTitle;
    }

    public void setFinancingTitle(String financingTitle) {
        this.financingTitle = financingTitle;
    }

    public String getInsuranceTitle() {
        return insuranceTitle;
    }

    public void setInsuranceTitle(String insuranceTitle) {
        this.insuranceTitle = insuranceTitle;
    }

    public String getLifeTitle() {
        return lifeTitle;
    }

    public void setLifeTitle(String lifeTitle) {
        this.lifeTitle = lifeTitle;
    }

    public String getHotelTitle() {
        return hotelTitle;
    }

    public void setHotelTitle(String hotelTitle) {
        this.hotelTitle = hotelTitle;
    }
}
