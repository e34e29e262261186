/*
 * Read-only data for a transfer-out form: the bound card, the account balance and the minimum,
 * maximum and large-amount limits as BigDecimal. It also holds a preselected province, city and
 * branch as code/name pairs, a time-limit text and whether branches exist.
 */
package com.lordavik.salary.bean.ebank;

import java.math.BigDecimal;

/**
 * 转出准备信息
 */
public class EBankTransferoutPreparation {
    private EBankCardBean bindBankcard; // 绑定的银行卡
    private BigDecimal ebankBalance; // 电子账户余额
    private BigDecimal largeAmountLimit; // 大额，需选支行
    /**
     * Compare these BigDecimal limits with compareTo, not equals. equals also compares scale, so
     * 2.0 and 2.00 are unequal under equals but compare as 0.
     */
    private BigDecimal maxLimit;
    private BigDecimal minLimit;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String branchCode;
    private String branchName;
    private String timeLimit;
    private boolean hasBranches;

    public EBankCardBean getBindBankcard() {
        return bindBankcard;
    }

    public BigDecimal getEbankBalance() {
        return ebankBalance;
    }

    public BigDecimal getLargeAmountLimit() {
        return largeAmountLimit;
    }

    public BigDecimal getMaxLimit() {
        return maxLimit;
    }

    public BigDecimal getMinLimit() {
        return minLimit;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public boolean isHasBranches() {
        return hasBranches;
    }
}
