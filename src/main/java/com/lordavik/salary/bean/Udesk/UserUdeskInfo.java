/*
 * Serializable holder that pairs a phone string with an SDK token string, set and read only
 * through its accessors.
 */
package com.lordavik.salary.bean.Udesk;

import java.io.Serializable;

public class UserUdeskInfo implements Serializable {
    private String phone;
    private String sdkToken;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }
}
