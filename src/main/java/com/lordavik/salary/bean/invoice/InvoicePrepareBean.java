/*
 * Preview for an invoice request: the company id and name, shipping fee text, tips, amount, the
 * number of existing titles, invoice type, the selectable content texts and the default address.
 */
package com.lordavik.salary.bean.invoice;

import com.lordavik.salary.bean.region.AddressInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 申请开票预览
 */
public class InvoicePrepareBean {

	private long id;				// 供应商ID
	private String companyName;
	private String fee;				// 邮费
	private String tips;
	private BigDecimal amount;
	/**
	 * This is an int count, not a flag, so test it with > 0; 0 means no title exists yet.
	 */
	private int hasInvoice;			// 已有发票抬头数
	private int invoiceType;
	/**
	 * The content entry the user picks is a plain string of the same kind that
	 * InvoiceIssueParam.setContent takes.
	 */
	private ArrayList<String> content;	// 可选发票内容
	private AddressInfo addressInfo;

	public long getId() {
		return id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getFee() {
		return fee;
	}

	public String getTips() {
		return tips;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public int getHasInvoice() {
		return hasInvoice;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public ArrayList<String> getContent() {
		return content;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}
}
