/*
 * One invoiceable order: title, order number, price text and a long date. It also holds a group
 * date string, which is the only field with a setter.
 */
package com.lordavik.salary.bean.invoice;

import java.io.Serializable;

/**
 * 可开票订单
 */
public class InvoiceGoodsOrder implements Serializable {

	private String title;
	private String orderNo;
	private String price;
	private String orderDate;	// 分组日期，只在组内第一条上设置
	/**
	 * This numeric date is separate from the orderDate group label string.
	 */
	private long date;

	public String getTitle() {
		return title;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public long getDate() {
		return date;
	}
}
