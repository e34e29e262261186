/*
 * One return option of a life product: id, name, amount text, delivery method and tip,
 * introduction, status tip, supported tip, type tip, an integer status and the image list. Because
 * the class is Serializable, the List implementation behind images must also be serializable for
 * Java serialization of a range to succeed.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;
import java.util.List;

/**
 * One range (return option) of a life product.
 */
public class LifeProductRangeBean implements Serializable {
    /**
     * The id is a long, so storing it in an int could truncate it.
     */
    private long id;
    private String name;
    private String amount;
    private String deliverMethod;
    private String deliverTip;
    private String introduction;
    private String statusTip;
    private String supportedTip;
    private String typeTip;
    private int status;
    private List<String> images;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDeliverMethod() {
        return deliverMethod;
    }

    public String getDeliverTip() {
        return deliverTip;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public String getSupportedTip() {
        return supportedTip;
    }

    public String getTypeTip() {
        return typeTip;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getImages() {
        return images;
    }
}
