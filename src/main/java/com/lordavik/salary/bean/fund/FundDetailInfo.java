/*
 * One asset row: a title, an integer type and a long value in fen, where 500 means 5.00 yuan.
 */
package com.lordavik.salary.bean.fund;

/**
 * 基金资产明细的一行；value 单位为分
 */
public class FundDetailInfo {
    private String title;
    private int type;
    private long value;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getValue() {
        return value;
    }
}
