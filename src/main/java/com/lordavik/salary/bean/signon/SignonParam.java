/*
 * Mutable holder of five strings, each with a plain getter and setter and no checks on the value;
 * implementing Serializable is what lets the whole object be put into a Bundle and read back in
 * the next step.
 */
package com.lordavik.salary.bean.signon;

import java.io.Serializable;

/**
 * 注册/找回密码/更换手机号各步之间传递的输入 (Bundle 中的 "sap" / "SignonParam")
 */
public class SignonParam implements Serializable {
    /**
     * All fields start null, and each getter returns null until the matching setter has run.
     */
    private String mobile;
    private String identification;
    private String name;
    private String password;
    private String verification;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
