/*
 * Describes a bank card bound to the e-bank account. It holds the holder, bank name and id,
 * per-transaction and daily limits with their tip strings, an icon, card strings and a bind flag.
 * Limits are BigDecimal, so amounts keep exact decimal values. The tip strings are stored
 * separately, and nothing here keeps them in line with the numbers.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 电子账户绑定的卡
 */
public class EBankCardBean implements Serializable {
    private String accountName; // 持卡人姓名
    private String bankName; // 银行名
    private int bankId; // 银行id
    /**
     * Null until set. A caller comparing an amount against it has to handle null before calling
     * compareTo; the same applies to limitDayAmount.
     */
    private BigDecimal limitAmount; // 单笔限额
    private BigDecimal limitDayAmount; // 每日累计限额
    private String icon; // 图标
    private String limitTips;
    private String limitAmountTip; // 单笔限额提示
    private String limitDayAmountTip; // 单日累计限额提示
    /**
     * bankcard, bankcardSecret and bankcardTitle are three independent strings; none of them is
     * derived from another here.
     */
    private String bankcard;
    private String bankcardSecret;
    private String bankcardTitle;
    /**
     * Public field with no accessors, unlike the rest of the class. It defaults to false.
     * Bean-accessor tools will not see it as a property, while field-based mapping will.
     */
    public boolean isbind; // 是否当前绑定的银行

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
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

    public BigDecimal getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(BigDecimal limitAmount) {
        this.limitAmount = limitAmount;
    }

    public BigDecimal getLimitDayAmount() {
        return limitDayAmount;
    }

    public void setLimitDayAmount(BigDecimal limitDayAmount) {
        this.limitDayAmount = limitDayAmount;
    }

    public String getLimitAmountTip() {
        return limitAmountTip;
    }

    public void setLimitAmountTip(String limitAmountTip) {
        this.limitAmountTip = limitAmountTip;
    }

    public String getLimitDayAmountTip() {
        return limitDayAmountTip;
    }

    public void setLimitDayAmountTip(String limitDayAmountTip) {
        this.limitDayAmountTip = limitDayAmountTip;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getBankcardSecret() {
        return bankcardSecret;
    }

    public void setBankcardSecret(String bankcardSecret) {
        this.bankcardSecret = bankcardSecret;
    }

    public String getBankcardTitle() {
        return bankcardTitle;
    }

    public void setBankcardTitle(String bankcardTitle) {
        this.bankcardTitle = bankcardTitle;
    }
}
