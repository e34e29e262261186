/*
 * Carries the content of a redemption-fee notice: an id and an ordered list of RedeemContentInfo
 * rows. Each row is a title/value pair with a separate colour string for each half. It is a
 * Serializable value object, filled and read only through accessors, with no logic or validation.
 */
package com.lordavik.salary.bean.Financing;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赎回费用提示内容
 */
public class LcbRedeemFeeBean implements Serializable {
    private long id;
    private ArrayList<RedeemContentInfo> info;

    /**
     * One row of the notice. Title and value have independent colour strings, so the label and the
     * figure can be styled differently.
     */
    public static class RedeemContentInfo implements Serializable {
        private String title;
        private String value;
        private String titleColor;
        private String valueColor;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public String getValueColor() {
            return valueColor;
        }

        public void setValueColor(String valueColor) {
            this.valueColor = valueColor;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the stored ArrayList itself, not a copy. It is null until setInfo is called.
     */
    public ArrayList<RedeemContentInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<RedeemContentInfo> info) {
        this.info = info;
    }
}
