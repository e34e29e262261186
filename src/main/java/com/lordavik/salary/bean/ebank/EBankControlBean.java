/*
 * Carries the electronic account state checked before a transfer-in: an integer status, a URL and
 * the list of protocols to show. The class only exposes getters.
 */
package com.lordavik.salary.bean.ebank;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转入前的电子账户状态
 */
public class EBankControlBean implements Serializable {
    private int status;
    private String url;
    private ArrayList<Protocol> protocols; // 协议

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<Protocol> getProtocols() {
        return protocols;
    }
}
