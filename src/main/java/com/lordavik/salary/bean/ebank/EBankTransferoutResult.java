/*
 * Result of a transfer out: target bank and card titles, the amount as a string, and a list of
 * Status steps, each with a tip and a date string.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.util.List;

/**
 * 转出返回信息
 */
public class EBankTransferoutResult implements Serializable {
    public String bankTitle; // 转入银行
    public String bankcardTitle; // 转入银行卡号
    public String amount;
    public String amountTitle;

    /**
     * Non-static inner class, so each Status instance is tied to an enclosing
     * EBankTransferoutResult.
     */
    public class Status implements Serializable {
        public String statusTips;
        public String date;
    }

    public List<Status> stateDetails;
}
