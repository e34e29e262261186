/*
 * Describes one electronic account transaction for display: title, date, amount with its colour,
 * balance, and a titled list of extra title/value rows. Amount and balance are strings, so their
 * formatting comes with the data.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.util.List;

/**
 * 电子账户交易明细
 */
public class EbankTransferDetailBean implements Serializable {
    private String title;
    private String date;
    private String amount;
    private String amountColor;
    private String balance;
    private String detailTitle;
    private List<Items> detail;

    /**
     * Items must stay Serializable because it is the element type of the detail list in a
     * Serializable bean. Java serialization of the outer object fails on non-serializable
     * elements.
     */
    public static class Items implements Serializable {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountColor() {
        return amountColor;
    }

    public String getBalance() {
        return balance;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public List<Items> getDetail() {
        return detail;
    }
}
