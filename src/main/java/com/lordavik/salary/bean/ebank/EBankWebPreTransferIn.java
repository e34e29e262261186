/*
 * Preparation for a transfer-in started from a web page: the amount as text, plus the protocols to
 * show.
 */
package com.lordavik.salary.bean.ebank;

import java.util.ArrayList;

/**
 * 网页发起的转入准备
 */
public class EBankWebPreTransferIn {
    private String amount;
    private ArrayList<Protocol> protocols;

    public String getAmount() {
        return amount;
    }

    public ArrayList<Protocol> getProtocols() {
        return protocols;
    }
}
