/*
 * Mutable holder for two strings, code and state, written through setters and read back unchanged;
 * nothing here checks or compares them.
 */
package com.lordavik.salary.parser.param;

/**
 * 微信授权回调的 code/state，经 EventBus 送到绑定页，由 ParserWechatInfo 提交
 */
public class WechatBindingParam {
    private String code;
    private String state;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
