package com.lordavik.salary.bean.life;

import java.io.Serializable;

/**
 * One tracking entry of a shipment: its time and text.
 */
public class ExpressInfo implements Serializable {
    /**
     * A string, not a parsed date.
     */
    private String date;
    private String info;

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }
}
