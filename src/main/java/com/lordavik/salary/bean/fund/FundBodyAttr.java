/*
 * Pairs a piece of text with a colour string; both are read-only here.
 */
package com.lordavik.salary.bean.fund;

import java.io.Serializable;

/**
 * 带颜色的提示文字片段
 */
public class FundBodyAttr implements Serializable {
    private String color;
    private String text;

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
