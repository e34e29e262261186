/*
 * Holds the full detail for one product: identity and image, progress values each beside a title
 * string, status, vendor fields, a mobile description, Q&A data, a risk tip and a list of
 * LifeProductRangeBean choices. Getters and setters only read and write fields, and the items list
 * is stored and returned by reference.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeProductDetailBean implements Serializable {
    /**
     * Fixed serialization version 1; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The identifier is a long, matching LifeProductBean's long id, so ids pass between the two
     * without narrowing.
     */
    private long id;
    private String name;
    private String indexImg;
    /**
     * An int with no range check, returned exactly as it arrives.
     */
    private int percent;
    // 已有份数
    private String supportNumberTitle;
    /**
     * Kept as text beside its title; this class does no parsing of counts or amounts.
     */
    private String supportNumber;
    private String completeAmountTitle;
    private String completeAmount;
    /**
     * The price range is a single String, so its bounds are not split or parsed here.
     */
    private String priceRange;

    private String residualDaysTitle;
    private String residualDays;
    private String introduction;

    /**
     * status defaults to 0 when absent, and statusTip is set separately instead of being derived
     * from it.
     */
    private int status;
    private String statusTip;

    /**
     * The vendor title, name, logo and info are four independent strings, and this class requires
     * none of them.
     */
    private String vendorTitle;
    private String vendorName;
    private String vendorLogo;
    private String vendorInfo;

    private String mobileDescriptionTitle;
    private String mobileDescription;

    /**
     * qaCount is an int and qaTitle its label; qaUrl below is a separate string and is not built
     * from them.
     */
    private int qaCount;
    private String qaTitle;
    private String riskTip;

    private String qaUrl;

    /**
     * type is declared here with its accessors directly after it; field order has no effect on
     * Gson binding or Java serialization.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    // 可选择
    private ArrayList<LifeProductRangeBean> items;

    /**
     * Another independent display string, which is null when not set.
     */
    private String crowdFundingTip;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getSupportNumberTitle() {
        return supportNumberTitle;
    }

    public void setSupportNumberTitle(String supportNumberTitle) {
        this.supportNumberTitle = supportNumberTitle;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getCompleteAmountTitle() {
        return completeAmountTitle;
    }

    public void setCompleteAmountTitle(String completeAmountTitle) {
        this.completeAmountTitle = completeAmountTitle;
    }

    public String getCompleteAmount() {
        return completeAmount;
    }

    public void setCompleteAmount(String completeAmount) {
        this.completeAmount = completeAmount;
    }

    public String getResidualDaysTitle() {
        return residualDaysTitle;
    }

    public void setResidualDaysTitle(String residualDaysTitle) {
        this.residualDaysTitle = residualDaysTitle;
    }

    public String getResidualDays() {
        return residualDays;
    }

    public void setResidualDays(String residualDays) {
        this.residualDays = residualDays;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getCrowdFundingTip() {
        return crowdFundingTip;
    }

    public void setCrowdFundingTip(String crowdFundingTip) {
        this.crowdFundingTip = crowdFundingTip;
    }

    public String getVendorTitle() {
        return vendorTitle;
    }

    public void setVendorTitle(String vendorTitle) {
        this.vendorTitle = vendorTitle;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public String getVendorInfo() {
        return vendorInfo;
    }

    public void setVendorInfo(String vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public String getMobileDescriptionTitle() {
        return mobileDescriptionTitle;
    }

    public void setMobileDescriptionTitle(String mobileDescriptionTitle) {
        this.mobileDescriptionTitle = mobileDescriptionTitle;
    }

    public String getMobileDescription() {
        return mobileDescription;
    }

    public void setMobileDescription(String mobileDescription) {
        this.mobileDescription = mobileDescription;
    }

    public String getRiskTip() {
        return riskTip;
    }

    public void setRiskTip(String riskTip) {
        this.riskTip = riskTip;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object; it is null
     * when no items were set.
     */
    public ArrayList<LifeProductRangeBean> getItems() {
        return items;
    }

    /**
     * Requires an ArrayList and keeps the reference passed in, without copying it.
     */
    public void setItems(ArrayList<LifeProductRangeBean> items) {
        this.items = items;
    }

    public int getQaCount() {
        return qaCount;
    }

    public void setQaCount(int qaCount) {
        this.qaCount = qaCount;
    }

    public String getQaTitle() {
        return qaTitle;
    }

    public void setQaTitle(String qaTitle) {
        this.qaTitle = qaTitle;
    }

    /**
     * Returns the Q&A link string as stored, with no validation.
     */
    public String getQaUrl() {
        return qaUrl;
    }

    public void setQaUrl(String qaUrl) {
        this.qaUrl = qaUrl;
    }

}
