/*
 * Data needed before a transfer into the e-bank account: the account, the bound card, minimum and
 * maximum transfer amounts, a tips URL and a time limit string. Card-level limits live separately
 * on EBankCardBean. This class's min/max and the card's limitAmount are therefore distinct values,
 * with no link enforced here.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.math.BigDecimal;

public class EBankTransferinPreparation implements Serializable {
    private EBankAccountBean ebankAccount; // 电子账户信息
    private EBankCardBean bindBankcard; // 绑定的卡信息

    /**
     * Both bounds are stored as given; nothing checks that minLimit is at most maxLimit.
     */
    private BigDecimal minLimit; // 向电子账户最小转账金额
    private BigDecimal maxLimit; // 向电子账户最大转账金额
    private String tipsUrl;
    private String timeLimit;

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

    public BigDecimal getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(BigDecimal minLimit) {
        this.minLimit = minLimit;
    }

    public BigDecimal getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(BigDecimal maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }
}
