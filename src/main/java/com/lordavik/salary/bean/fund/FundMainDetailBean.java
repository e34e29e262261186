/*
 * Inherits the title and content list, and adds only a detail text.
 */
package com.lordavik.salary.bean.fund;

/**
 * 关于基金：在标题和内容之外多一段说明文字
 */
public class FundMainDetailBean extends FundContentBean {
    private String detail;

    public String getDetail() {
        return detail;
    }
}
