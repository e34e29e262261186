/*
 * Describes an electronic bank account: bank id, holder name, account number, opening branch,
 * opening time, icon and a limit tip. It is a Serializable value object with plain accessors.
 * Several other result objects in this package embed it as a field.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;

/**
 * 电子账户信息
 */
public class EBankAccountBean implements Serializable {
    private int bankId; // 银行id
    private String accountName; // 户名
    private String accountNo; // 账号
    private String accountBankName; // 开户行名
    /**
     * Kept as a string, so no date parsing or format check happens here.
     */
    private String openAccountTime; // 开户时间
    private String icon; // 图标
    private String limitTips;

    /**
     * The accessor pair spells the property accountname with a lower-case n. Tools that map
     * through bean accessors see that name, while field-based mapping sees accountName.
     */
    public String getAccountname() {
        return accountName;
    }

    public void setAccountname(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountBankName() {
        return accountBankName;
    }

    public void setAccountBankName(String accountBankName) {
        this.accountBankName = accountBankName;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getOpenAccountTime() {
        return openAccountTime;
    }

    public void setOpenAccountTime(String openAccountTime) {
        this.openAccountTime = openAccountTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLimitTips() {
        return limitTips;
    }

    public void setLimitTips(String limitTips) {
        this.limitTips = limitTips;
    }
}
