/*
 * Snapshot of e-bank balance state. It holds the amount, naming and title strings, a tip, the
 * account and its bound card, a flag for whether the user has an account, a balance detail string,
 * a phoneSecret string and an integer status. The fields are independent. Nothing here ties
 * hasEbankAccount to whether ebankAccount is set, so a caller that reads one cannot assume the
 * other.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 电子账户余额
 */
public class EBankBalance implements Serializable {
    /**
     * Returned unrounded, unlike FinancingMyProductBean.getMoney, so any scale comes from whoever
     * set it.
     */
    private BigDecimal amount;
    private String ebankName;
    private String ebankTitle;
    private String tips;
    private String title;
    private EBankAccountBean ebankAccount;
    private EBankCardBean bindBankcard;
    private boolean hasEbankAccount; // 用户是否开通电子账户
    private String balanceDetail;
    private String phoneSecret;

    /**
     * Raw status code that this class does not interpret. It reads 0 when never set.
     */
    private int status;


    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getEbankName() {
        return ebankName;
    }

    public void setEbankName(String ebankName) {
        this.ebankName = ebankName;
    }

    public String getEbankTitle() {
        return ebankTitle;
    }

    public void setEbankTitle(String ebankTitle) {
        this.ebankTitle = ebankTitle;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The boolean accessor uses the is-prefix, so bean-based tools name this property
     * hasEbankAccount.
     */
    public boolean isHasEbankAccount() {
        return hasEbankAccount;
    }

    public void setHasEbankAccount(boolean hasEbankAccount) {
        this.hasEbankAccount = hasEbankAccount;
    }

    public EBankAccountBean getEbankAccount() {
        return ebankAccount;
    }

    public void setEbankAccount(EBankAccountBean ebankAccount) {
        this.ebankAccount = ebankAccount;
    }

    public EBankCardBean getBindBankcard() {
        return bindBankcard;
    }

    public void setBindBankcard(EBankCardBean bindBankcard) {
        this.bindBankcard = bindBankcard;
    }

    public String getBalanceDetail() {
        return balanceDetail;
    }

    public void setBalanceDetail(String balanceDetail) {
        this.balanceDetail = balanceDetail;
    }

    public String getPhoneSecret() {
        return phoneSecret;
    }

    public void setPhoneSecret(String phoneSecret) {
        this.phoneSecret = phoneSecret;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
