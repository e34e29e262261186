/*
 * Read-only holder of the agreements and two page links; the fields have getters only and stay
 * null if absent.
 */
package com.lordavik.salary.bean.signon;

import java.util.List;

/**
 * 注册准备信息：协议列表与社保号相关页面 (ParserSignonPrepare 的 data)
 */
public class SignonAgreement {
    private List<Agreement> agreements;
    private String errorSapUrl;
    private String noSapUrl;

    public List<Agreement> getAgreements() {
        return agreements;
    }

    public String getErrorSapUrl() {
        return errorSapUrl;
    }

    public String getNoSapUrl() {
        return noSapUrl;
    }

    /**
     * Public fields, read directly by callers; either field is null when the entry lacks it.
     */
    public static class Agreement {
        public String name;
        public String action;
    }
}
