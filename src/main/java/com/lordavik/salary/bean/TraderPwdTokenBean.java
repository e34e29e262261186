/*
 * A read-only pair of strings, token and business, with no setters, so only the mapped response
 * fills them.
 */
package com.lordavik.salary.bean;

import java.io.Serializable;

/**
 * 交易密码验证后的 transaction-token (ParserTraderPwdToken 的 data)
 */
public class TraderPwdTokenBean implements Serializable {
    private String token;
    private String business;

    public String getToken() {
        return token;
    }

    public String getBusiness() {
        return business;
    }
}
