/*
 * One progress step, with public content, date and integer status fields.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;

/**
 * 基金交易进度的一步
 */
public class FundTransactionItem implements Serializable {
    public String content;
    public String date;
    public int status;
}
