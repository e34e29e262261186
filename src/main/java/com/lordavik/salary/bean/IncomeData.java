/*
 * A mutable pair of text values, unlike most beans here; both are strings, so the value is shown
 * as given and nothing is computed.
 */
package com.lordavik.salary.bean;

/**
 * 收益轮播页的一项：描述和数值
 */
public class IncomeData {
    private String describle;
    private String value;

    public String getDescrible() {
        return describle;
    }

    public void setDescrible(String describle) {
        this.describle = describle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
