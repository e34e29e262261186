/*
 * Holds the two texts returned after a transfer-in: a general tip and a tip about the amount.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;

/**
 * 转入返回信息
 */
public class EBankTransferinResult implements Serializable {
    private String tips;
    private String amountTips;

    public String getTips() {
        return tips;
    }

    public String getAmountTips() {
        return amountTips;
    }
}
