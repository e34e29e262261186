/*
 * A company that can issue invoices. It holds an id, name, content, tips, the free-shipping amount
 * and its invoiceable orders grouped by date through InvoiceCompanyGoods.
 */
package com.lordavik.salary.bean.invoice;

import java.io.Serializable;
import java.util.List;

/**
 * 开票公司及其可开票订单
 */
public class InvoiceCompany implements Serializable {

	private long id;
	private String name;
	private String content;
	private String tips;
	/**
	 * Kept as text, so it must be parsed before it can be compared with an order total.
	 */
	private String freeAmount;		// 包邮金额
	private List<InvoiceCompanyGoods> orders;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getTips() {
		return tips;
	}

	public String getFreeAmount() {
		return freeAmount;
	}

	public List<InvoiceCompanyGoods> getOrders() {
		return orders;
	}
}
