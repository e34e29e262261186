/*
 * Groups a user's asset summary into balance, financing and fund sections, plus an overall total
 * amount and total profit. Each section is an inner class whose fields point at AssetSection
 * values. The financing section also carries a jump URL.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.math.BigDecimal;

public class AccountAssetEBankSection implements Serializable {
    public AssetBalance balance;
    public AssetFinancing financing;
    public AssetFund fund;

    public BigDecimal totalAmount; // 资产总额
    public BigDecimal totalProfit; // 总收益

    /**
     * These inner classes are not static, so each instance is tied to an enclosing
     * AccountAssetEBankSection and is created as outer.new AssetBalance(). The same holds for
     * AssetFinancing and AssetFund.
     */
    public class AssetBalance implements Serializable {
        public AssetSection total;
    }

    public class AssetFinancing implements Serializable {
        public AssetSection total;
        public AssetSection profit;
        public String jumpUrl;
    }

    public class AssetFund implements Serializable {
        public AssetSection total;
        public AssetSection profit;
        public AssetSection dayProfit;
    }

    /**
     * Accessors exist only for the three sections. totalAmount and totalProfit are reached only
     * through their public fields.
     */
    public AssetBalance getBalance() {
        return balance;
    }

    public void setBalance(AssetBalance balance) {
        this.balance = balance;
    }

    public AssetFinancing getFinancing() {
        return financing;
    }

    public void setFinancing(AssetFinancing financing) {
        this.financing = financing;
    }

    public AssetFund getFund() {
        return fund;
    }

    public void setFund(AssetFund fund) {
        this.fund = fund;
    }
}
