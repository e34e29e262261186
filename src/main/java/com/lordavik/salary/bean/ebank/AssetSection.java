/*
 * Wraps a single BigDecimal asset amount, which can be read through the public field or the
 * getter.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 电子账户资产中的一项金额
 */
public class AssetSection implements Serializable {
    public BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }
}
