/*
 * Parameters for an invoice request: the order numbers, address id, company id, payment type,
 * invoice title id, content text and amount. orderNos is a public field with no accessor, while
 * the other fields go through getters and setters.
 */
package com.lordavik.salary.bean.invoice;

import java.math.BigDecimal;
import java.util.List;

/**
 * 申请开票参数
 */
public class InvoiceIssueParam {

	public List<String> orderNos;
	/**
	 * addressId is an int, which matches the int id of AddressInfo. companyId and titleId are
	 * longs.
	 */
	private int addressId;
	private long companyId;		// 供应商ID
	private int paymentId;		// 支付类型
	private long titleId;		// 发票抬头ID
	private String content;		// 发票内容
	/**
	 * Build this amount from a string, such as new BigDecimal("12.30"), rather than from a double,
	 * so that the value and scale stay exact.
	 */
	private BigDecimal amount;

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public long getTitleId() {
		return titleId;
	}

	public void setTitleId(long titleId) {
		this.titleId = titleId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
