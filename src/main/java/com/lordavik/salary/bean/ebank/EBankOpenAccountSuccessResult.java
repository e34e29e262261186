/*
 * Result of a successful account opening: a status tip string plus the opened account's details as
 * an EBankAccountBean, both set and read through accessors.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;

public class EBankOpenAccountSuccessResult implements Serializable {
    private String statusTips;
    private EBankAccountBean ebankAccount; // 电子账户信息

    public EBankAccountBean getEbankAccount() {
        return ebankAccount;
    }

    public void setEbankAccount(EBankAccountBean ebankAccount) {
        this.ebankAccount = ebankAccount;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }
}
