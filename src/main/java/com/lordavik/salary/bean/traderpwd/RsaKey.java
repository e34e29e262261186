/*
 * Pairs a key id with its key text; both are read-only strings and stay null when absent.
 */
package com.lordavik.salary.bean.traderpwd;

import java.io.Serializable;

/**
 * 加密交易密码用的 RSA 公钥 (ParserTraderPwdKeys 的 data)
 */
public class RsaKey implements Serializable {
    private String keyId;
    private String keyValue;

    public String getKeyId() {
        return keyId;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
