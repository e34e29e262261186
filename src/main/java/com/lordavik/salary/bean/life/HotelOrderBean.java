/*
 * One hotel order row: hotel and room names, date, day and quantity tips, detail text, status tip,
 * total amount text and an integer status. All the display values arrive as prepared strings; only
 * the status is a number.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;

/**
 * One hotel order of the list, with the texts shown on its row; status 6 is cancelled.
 */
public class HotelOrderBean implements Serializable {
    private String hotelName;
    private String itemName;
    private String dateTips;
    private String dayTips;
    private String quantityTips;
    private String detail;
    private String statusTip;
    private String totalAmount;
    private int status;

    public String getHotelName() {
        return hotelName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDateTips() {
        return dateTips;
    }

    public String getDayTips() {
        return dayTips;
    }

    public String getQuantityTips() {
        return quantityTips;
    }

    public String getDetail() {
        return detail;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getStatus() {
        return status;
    }
}
