package com.lordavik.salary.bean.traderpwd;

/**
 * 重置交易密码方式 (ParserTraderPwdResetChannel 的 data 列表元素)
 */
public class PwdResetChannel {
    /**
     * Null when the response omits "method".
     */
    private String method;

    public String getMethod() {
        return method;
    }
}
