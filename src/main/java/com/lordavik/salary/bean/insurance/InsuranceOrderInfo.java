/*
 * One insurance order row: order and policy numbers, name, renewal link and hint pieces, status
 * title and code, project id and type, and a cancel time. Only the order number and the cancel
 * time have setters, so these are the two values a caller can change after the object is loaded.
 */
package com.lordavik.salary.bean.insurance;

import com.lordavik.salary.bean.common.ColorText;
import java.io.Serializable;
import java.util.List;

/**
 * One order of my insurance orders list; status "1" waits for payment.
 */
public class InsuranceOrderInfo implements Serializable {
    private String orderNo;
    private String name;
    private String plyNo;
    private String renewalUrl;
    private String statusTitle;
    private String tips;
    /**
     * Status is a String, so compare it as text with "1".equals(status), which also works when
     * status is null. Note that "1" and "01" are different values.
     */
    private String status;
    private int projectId;
    private int projectType;
    private long cancelTime;
    private List<ColorText> renewalHint;

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public String getPlyNo() {
        return plyNo;
    }

    public String getRenewalUrl() {
        return renewalUrl;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getTips() {
        return tips;
    }

    public String getStatus() {
        return status;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getProjectType() {
        return projectType;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public List<ColorText> getRenewalHint() {
        return renewalHint;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }
}
