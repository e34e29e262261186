/*
 * Result of an account-opening request: a success flag, opening time, name, e-account number and a
 * tip string. Only success is a primitive, so it reads false when never set, while the string
 * fields read null.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;

/**
 * 开户返回信息
 */
public class EBankOpenResult implements Serializable {
    /**
     * Defaults to false, so an object that was never filled reads as a failed opening.
     */
    private boolean success;
    private String openAccountTime;
    private String name;
    private String eaccountNo;
    private String tips; // 开户结果提示

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOpenAccountTime() {
        return openAccountTime;
    }

    public void setOpenAccountTime(String openAccountTime) {
        this.openAccountTime = openAccountTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEaccountNo() {
        return eaccountNo;
    }

    public void setEaccountNo(String eaccountNo) {
        this.eaccountNo = eaccountNo;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
