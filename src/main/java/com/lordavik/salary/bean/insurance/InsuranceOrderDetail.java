/*
 * Carries the detail data for one insurance order as Gson reads it from JSON: numeric and labeled
 * order status, groups of labeled rows, prompt texts and links for policy lookup and surrender,
 * button flags, and identifiers. One row shape, StatusText, serves the two top-level status
 * fields, the rows inside each ItemDetail group, and insuranceInfoList. Every instance field has a
 * plain getter and setter, and orderStatusInfo is public as well. Keys missing from the JSON leave
 * reference fields null and numeric fields 0, so readers must check before use.
 */
package com.lordavik.salary.bean.insurance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InsuranceOrderDetail implements Serializable {

    /**
     * Fixed rather than computed, so adding or removing fields keeps older serialized copies
     * readable; changing a field's type does not.
     */
    private static final long serialVersionUID = 160979115997455788L;

    private int status;

    /**
     * Labeled status row read separately from the int status; nothing in this class derives one
     * from the other or checks that they agree.
     */
    @SerializedName("statusText")
    private StatusText statusText;     // 订单状态

    /**
     * Second status row under its own JSON key; being public, it can be changed directly as well
     * as through setOrderStatusInfo.
     */
    @SerializedName("orderStatusInfo")
    public StatusText orderStatusInfo; // 订单状态

    private String name;

    /**
     * Groups of rows, each group carrying its own collapse flags.
     */
    @SerializedName("details")
    private List<ItemDetail> details;

    /**
     * Kept as an array, and setOrderInfo stores the caller's array itself, so later changes to
     * that array show up here.
     */
    @SerializedName("orderInfo")
    private String[] orderInfo;

    private String tips; // 温馨提示

    private String searchInsuranceContentTop; // 保单搜索头部提示

    private String searchInsuranceContentMid; // 保单搜索中间提示

    private String searchInsuranceContentUrl; // 保单搜索tips 的Url

    private String surrenderContentTop;       // 保单退保时头部提示

    private String surrenderContentMid;       // 保单退保时中间提示语

    private String surrenderContentUrl;       // 保单退保时tips 的Url

    /**
     * An int rather than a boolean, so any JSON number parses; this class gives no meaning to
     * particular values.
     */
    private int isCancelInsurance;            // 是否显示取消按钮

    private int buttonExist;

    private String cancelInsuranceTitle;

    private String searchInsuranceTitle;      // 查看保单按钮上要显示的文字

    private String surrenderTips;             // 退保按钮上要显示的文字

    private String h5Url;

    /**
     * Held as long, whereas InvoiceOrderDetail keeps projectId, projectType and cancelTime as int,
     * so moving values from here to there needs a narrowing cast.
     */
    private long projectId;

    private long projectType;

    private long cancelTime;

    private String orderNo;

    @SerializedName("insuranceInfoList")
    private List<StatusText> insuranceInfoList;

    private String clauseUrl;  // 条款及协议的 url

    public String getRenewalUrl() {

        return renewalUrl;
    }

    public void setRenewalUrl(String renewalUrl) {
        this.renewalUrl = renewalUrl;
    }

    private String renewalUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StatusText getStatusText() {
        return statusText;
    }

    public void setStatusText(StatusText statusText) {
        this.statusText = statusText;
    }

    public StatusText getOrderStatusInfo() {
        return orderStatusInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ItemDetail> getDetails() {
        return details;
    }

    public void setDetails(List<ItemDetail> details) {
        this.details = details;
    }

    public String[] getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String[] orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSearchInsuranceContentTop() {
        return searchInsuranceContentTop;
    }

    public void setSearchInsuranceContentTop(String searchInsuranceContentTop) {
        this.searchInsuranceContentTop = searchInsuranceContentTop;
    }

    public String getSearchInsuranceContentMid() {
        return searchInsuranceContentMid;
    }

    public void setSearchInsuranceContentMid(String searchInsuranceContentMid) {
        this.searchInsuranceContentMid = searchInsuranceContentMid;
    }

    public String getSearchInsuranceContentUrl() {
        return searchInsuranceContentUrl;
    }

    public void setSearchInsuranceContentUrl(String searchInsuranceContentUrl) {
        this.searchInsuranceContentUrl = searchInsuranceContentUrl;
    }

    public void setOrderStatusInfo(StatusText orderStatusInfo) {
        this.orderStatusInfo = orderStatusInfo;
    }

    public String getSurrenderContentTop() {
        return surrenderContentTop;
    }

    public void setSurrenderContentTop(String surrenderContentTop) {
        this.surrenderContentTop = surrenderContentTop;
    }

    public String getSurrenderContentMid() {
        return surrenderContentMid;
    }

    public void setSurrenderContentMid(String surrenderContentMid) {
        this.surrenderContentMid = surrenderContentMid;
    }

    public String getSurrenderContentUrl() {
        return surrenderContentUrl;
    }

    public void setSurrenderContentUrl(String surrenderContentUrl) {
        this.surrenderContentUrl = surrenderContentUrl;
    }

    public int getIsCancelInsurance() {
        return isCancelInsurance;
    }

    public void setIsCancelInsurance(int isCancelInsurance) {
        this.isCancelInsurance = isCancelInsurance;
    }

    public int getButtonExist() {
        return buttonExist;
    }

    public void setButtonExist(int buttonExist) {
        this.buttonExist = buttonExist;
    }

    public String getCancelInsuranceTitle() {
        return cancelInsuranceTitle;
    }

    public void setCancelInsuranceTitle(String cancelInsuranceTitle) {
        this.cancelInsuranceTitle = cancelInsuranceTitle;
    }

    public String getSearchInsuranceTitle() {
        return searchInsuranceTitle;
    }

    public void setSearchInsuranceTitle(String searchInsuranceTitle) {
        this.searchInsuranceTitle = searchInsuranceTitle;
    }

    public String getSurrenderTips() {
        return surrenderTips;
    }

    public void setSurrenderTips(String surrenderTips) {
        this.surrenderTips = surrenderTips;
    }

    public List<StatusText> getInsuranceInfoList() {
        return insuranceInfoList;
    }

    public void setInsuranceInfoList(List<StatusText> insuranceInfoList) {
        this.insuranceInfoList = insuranceInfoList;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }

    public void setClauseUrl(String clauseUrl) {
        this.clauseUrl = clauseUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public long getProjectType() {
        return projectType;
    }

    public void setProjectType(long projectType) {
        this.projectType = projectType;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * One group of rows read from the data key, with two flags that default to false when absent.
     * As a non-static inner class, each instance is bound to an enclosing InsuranceOrderDetail,
     * and Java serialization of a group also writes that outer object.
     */
    public class ItemDetail implements Serializable {

        @SerializedName("data")
        public List<StatusText> datas;

        public boolean isCollapse;

        public boolean canCollapse;

    }

    /**
     * Shared row shape: title, value, color, link and two expansion flags. Also a non-static inner
     * class, so each row refers to an enclosing InsuranceOrderDetail.
     */
    public class StatusText implements Serializable {

        public String title;

        public String value;

        public String color;

        public boolean canExpand;

        /**
         * Held as text rather than a boolean, so callers compare its string content.
         */
        public String isHtml;

        public boolean isNotExpand;

        public String url;

    }
}
