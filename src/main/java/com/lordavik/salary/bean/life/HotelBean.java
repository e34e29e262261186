package com.lordavik.salary.bean.life;

import java.io.Serializable;

/**
 * One hotel of the list: name, booking page link, picture and lowest price text.
 */
public class HotelBean implements Serializable {
    private String name;
    /**
     * Holds the booking page link, not a description.
     */
    private String detail;
    private String image;
    /**
     * Text, not a number.
     */
    private String minAmount;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getImage() {
        return image;
    }

    public String getMinAmount() {
        return minAmount;
    }
}
