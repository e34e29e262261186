/*
 * Holds everything shown for one order: item and project identity, amounts, timing, button texts,
 * a card list, a shipping address and shipment tracking. Most displayed values are stored as a
 * label string beside a value string, so they arrive as text and are not formatted here. Gson's
 * SerializedName maps two fields to JSON keys that differ from their names, and the rest map by
 * name. Accessors only read and write fields, and lists are stored and returned by reference.
 */
package com.lordavik.salary.bean.life;

import com.google.gson.annotations.SerializedName;
import com.lordavik.salary.bean.region.AddressInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeMyOrderDetail implements Serializable {
    /**
     * Explicit serialization version; keep it fixed so instances serialized before a compatible
     * field change can still be read.
     */
    private static final long serialVersionUID = 160979115997455788L;
    private int id;
    /**
     * The project id is a long while the order id is an int, so passing one where the other is
     * expected needs widening or narrowing.
     */
    private long projectId;
    private String itemName;
    private String image;
    private String info;
    private int projectType;
    private String tooltip;
    /**
     * The cancel time is the only numeric time field, because pay and create times are Strings; it
     * defaults to 0 when absent.
     */
    private long cancelTime;
    private String cancelButtonTip;
    private String payButtonTip;
    private String projectName;
    /**
     * type is an int code and typeTip a separate String; nothing here links the two, so each must
     * be set on its own.
     */
    private int type;
    private String typeTip;
    private String supportedTitle;
    private String supportAmount;
    /**
     * Declared as ArrayList rather than List, so setter callers must pass an ArrayList; each
     * element is a LifeCardInfoBean, which implements Serializable as Java serialization of this
     * object requires.
     */
    private ArrayList<LifeCardInfoBean> cardDetailList;


    /**
     * The JSON key is exactly "adressInfo"; this annotation binds it to addressInfo, so the Java
     * name can change but the string must keep matching the payload or the address stays null.
     */
    @SerializedName("adressInfo")
    private AddressInfo addressInfo;
    private String vendorLogo;


    /**
     * Binds the singular JSON key expressInfo to this plural field; without it Gson would look for
     * expressInfos and leave the list null.
     */
    @SerializedName("expressInfo")
    private List<ExpressInfo> expressInfos;
    /**
     * The carrier name, tracking number and their titles repeat the fields of ExpressBean, held
     * flat here instead of as a nested object.
     */
    private String company;
    private String companyTitle;
    private String expressNo;
    private String expressNoTitle;

    private String remarkPrompt;
    private String remarkPromptTitle;

    private String payTime;
    private String payTimeTitle;

    private String createTime;
    private String createTimeTitle;

    /**
     * The order number pairs with orderTitle, not orderNoTitle as the other label fields would
     * suggest; keep the names as they are, because they define the JSON keys.
     */
    private String orderNo;
    private String orderTitle;

    private String deliverTip;
    private String deliverTipTitle;

    private String quantityTitle;
    /**
     * Amounts are kept as Strings, so this class does no arithmetic or rounding.
     */
    private String payableAmount;
    private String payableAmountTitle;
    private String totalAmount;
    private String totalTitle;
    /**
     * status and projectStatus are separate int codes that are 0 when absent; statusTip is stored
     * on its own and is not derived from either.
     */
    private int status;
    private int projectStatus;
    private String statusTip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

	public int getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(int projectStatus) {
		this.projectStatus = projectStatus;
	}

	public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public String getSupportAmount() {
        return supportAmount;
    }

    public void setSupportAmount(String supportAmount) {
        this.supportAmount = supportAmount;
    }

    public String getTotalTitle() {
        return totalTitle;
    }

    public void setTotalTitle(String totalTitle) {
        this.totalTitle = totalTitle;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayableAmountTitle() {
        return payableAmountTitle;
    }

    public void setPayableAmountTitle(String payableAmountTitle) {
        this.payableAmountTitle = payableAmountTitle;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getQuantityTitle() {
        return quantityTitle;
    }

    public void setQuantityTitle(String quantityTitle) {
        this.quantityTitle = quantityTitle;
    }

    public String getDeliverTipTitle() {
        return deliverTipTitle;
    }

    public void setDeliverTipTitle(String deliverTipTitle) {
        this.deliverTipTitle = deliverTipTitle;
    }

    public String getDeliverTip() {
        return deliverTip;
    }

    public void setDeliverTip(String deliverTip) {
        this.deliverTip = deliverTip;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTimeTitle() {
        return createTimeTitle;
    }

    public void setCreateTimeTitle(String createTimeTitle) {
        this.createTimeTitle = createTimeTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTimeTitle() {
        return payTimeTitle;
    }

    public void setPayTimeTitle(String payTimeTitle) {
        this.payTimeTitle = payTimeTitle;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getRemarkPromptTitle() {
        return remarkPromptTitle;
    }

    public void setRemarkPromptTitle(String remarkPromptTitle) {
        this.remarkPromptTitle = remarkPromptTitle;
    }

    public String getRemarkPrompt() {
        return remarkPrompt;
    }

    public void setRemarkPrompt(String remarkPrompt) {
        this.remarkPrompt = remarkPrompt;
    }

    /**
     * Returns the object bound from the "adressInfo" key, or null when the payload had none.
     */
    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getExpressNoTitle() {
        return expressNoTitle;
    }

    public void setExpressNoTitle(String expressNoTitle) {
        this.expressNoTitle = expressNoTitle;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this order's data; it is
     * null when the key was absent.
     */
    public List<ExpressInfo> getExpressInfos() {
        return expressInfos;
    }

    public void setExpressInfos(List<ExpressInfo> expressInfos) {
        this.expressInfos = expressInfos;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeTip() {
        return typeTip;
    }

    public void setTypeTip(String typeTip) {
        this.typeTip = typeTip;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * The same sharing applies here: the returned ArrayList is the field, not a copy.
     */
    public ArrayList<LifeCardInfoBean> getCardDetailList() {
        return cardDetailList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object.
     */
    public void setCardDetailList(ArrayList<LifeCardInfoBean> cardDetailList) {
        this.cardDetailList = cardDetailList;
    }


    /**
     * A long, unlike the String time fields; 0 means no value was set.
     */
    public long getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSupportedTitle() {
        return supportedTitle;
    }

    public void setSupportedTitle(String supportedTitle) {
        this.supportedTitle = supportedTitle;
    }

    public String getCancelButtonTip() {
        return cancelButtonTip;
    }

    public void setCancelButtonTip(String cancelButtonTip) {
        this.cancelButtonTip = cancelButtonTip;
    }

    public String getPayButtonTip() {
        return payButtonTip;
    }

    public void setPayButtonTip(String payButtonTip) {
        this.payButtonTip = payButtonTip;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
