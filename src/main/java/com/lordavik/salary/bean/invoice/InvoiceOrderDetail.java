/*
 * Carries the detail data for one invoice order as read from JSON: a numeric status with its tip
 * and button labels, paired title and value strings for number, times, company and express number,
 * the invoiced items, express tracking entries and the delivery address. Each title field holds
 * label text and its partner the value, so they are paired by name rather than by a shared row
 * type. Items nest two levels, each InvoiceItem listing ItemDetail pairs. Every field has a plain
 * getter and setter, and the address field is reached through getAdressInfo and setAdressInfo.
 */
package com.lordavik.salary.bean.invoice;

import com.google.gson.annotations.SerializedName;
import com.lordavik.salary.bean.life.ExpressInfo;
import com.lordavik.salary.bean.region.AddressInfo;

import java.io.Serializable;
import java.util.List;

public class InvoiceOrderDetail implements Serializable {

	private static final long serialVersionUID = 321L;

	private String statusTip;					//状态文字,例如：系统已自动审核通过

	private int status;							// 状态样式、按钮、文字 状态

	private String cancelButtonTip;				//取消按钮文字

	private String payButtonTip;				//支付按钮文字

	private String invoiceNoTitle;				//编号文字,例如：申请编号
	private String invoiceNo;

	private String createTimeTitle;				//下单时间 文字,例如：下单时间
	/**
	 * Times arrive as ready-made strings, unlike the numeric cancelTime; no formatting or parsing
	 * happens in this class.
	 */
	private String createTime;

	private String applyTimeTitle;				//申请时间 文字，例如：申请时间
	private String applyTime;

	private String companyTitle;				//开票公司
	private String company;

	private String expressNoTitle;				//快递单号
	private String expressNo ;

	/**
	 * An int here, whereas InsuranceOrderDetail keeps cancelTime, projectId and projectType as
	 * long; a JSON number beyond the int range fails to parse into these fields.
	 */
	private int cancelTime;

	private int projectId;

	private int projectType;


	@SerializedName("items")
	private List<InvoiceItem> items;			// 包含 invoiceItems（发票用品）

	// 物流
	@SerializedName("expressInfo")
	private List<ExpressInfo> expressInfos;

	/**
	 * No SerializedName here, so the JSON key is the field name addressInfo, regardless of the
	 * getAdressInfo and setAdressInfo accessor names.
	 */
	private AddressInfo addressInfo;   //地址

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

	public String getInvoiceNoTitle() {
		return invoiceNoTitle;
	}

	public void setInvoiceNoTitle(String invoiceNoTitle) {
		this.invoiceNoTitle = invoiceNoTitle;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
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

	public String getApplyTimeTitle() {
		return applyTimeTitle;
	}

	public void setApplyTimeTitle(String applyTimeTitle) {
		this.applyTimeTitle = applyTimeTitle;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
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

	public List<ExpressInfo> getExpressInfos() {
		return expressInfos;
	}

	public void setExpressInfos(List<ExpressInfo> expressInfos) {
		this.expressInfos = expressInfos;
	}


	public AddressInfo getAdressInfo() {
		return addressInfo;
	}

	public void setAdressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}


	public List<InvoiceItem> getItems() {
		return items;
	}

	public void setItems(List<InvoiceItem> items) {
		this.items = items;
	}

	public int getCancelTime() {
		return cancelTime;
	}

	public void setCancelTime(int cancelTime) {
		this.cancelTime = cancelTime;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	/**
	 * One invoiced item: a title and value plus optional sub-rows, whose JSON key is the field
	 * name itemDetails. As a non-static inner class, each instance is bound to an enclosing
	 * InvoiceOrderDetail, and Java serialization writes that outer object too.
	 */
	public class InvoiceItem implements Serializable{

		public String title;

		public String value;

		public List<ItemDetail> itemDetails;
	}
	/**
	 * Sub-row inside an InvoiceItem; InsuranceOrderDetail also has an ItemDetail with a different
	 * shape, so references must name the right outer class.
	 */
	public class ItemDetail implements Serializable{

		public String title;

		public String value;
	}

}
