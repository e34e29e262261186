/*
 * One life-service order row: order number, item and project names, status tips, support amount
 * text, image, order and project status codes, project id and type, a type, and a cancel time.
 * Both status codes are Strings, while the type fields are ints. setStatus is the only setter, so
 * a caller can change the order status in place without reloading the row.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;

/**
 * One order of my life orders list; status "1" waits for payment.
 */
public class LifeMyOrderInfo implements Serializable {
    private String orderNo;
    private String itemName;
    private String projectName;
    private String projectStatusTip;
    private String statusTip;
    private String supportAmount;
    private String image;
    /**
     * Compare with "1".equals(status), which is safe when status is null. Calling
     * status.equals("1") throws a NullPointerException in that case.
     */
    private String status;
    private String projectStatus;
    private int projectId;
    private int projectType;
    private int type;
    private long cancelTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectStatusTip() {
        return projectStatusTip;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public String getSupportAmount() {
        return supportAmount;
    }

    public String getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getProjectType() {
        return projectType;
    }

    public int getType() {
        return type;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
