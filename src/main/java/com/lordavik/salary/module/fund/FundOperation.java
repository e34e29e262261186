/*
 * Lists four fund operation kinds: DEFAULT, BUY, REDEEM and PROFIT.
 */
package com.lordavik.salary.module.fund;

public enum FundOperation {
    DEFAULT, BUY, REDEEM, PROFIT
}
