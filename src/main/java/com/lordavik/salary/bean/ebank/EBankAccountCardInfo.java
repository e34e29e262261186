/*
 * Bundles the e-bank account with its bound card, a large-transfer-in page URL and a phoneSecret
 * string, for code that needs them together. The nested beans are held by reference and returned
 * as stored. Each one stays null until it is set.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;

public class EBankAccountCardInfo implements Serializable {
    private EBankAccountBean ebankAccount; // 电子账户信息
    private EBankCardBean bindBankcard; // 绑定的卡
    private String largeTransferInUrl; // 大额转入页面
    private String phoneSecret;

    public String getPhoneSecret() {
        return phoneSecret;
    }

    public void setPhoneSecret(String phoneSecret) {
        this.phoneSecret = phoneSecret;
    }

    public String getLargeTransferInUrl() {
        return largeTransferInUrl;
    }

    public void setLargeTransferInUrl(String largeTransferInUrl) {
        this.largeTransferInUrl = largeTransferInUrl;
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
}
