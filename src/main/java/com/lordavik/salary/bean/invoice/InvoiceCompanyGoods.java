/*
 * One date group: the date string and the InvoiceGoodsOrder items that fall under it.
 */
package com.lordavik.salary.bean.invoice;

import java.io.Serializable;
import java.util.List;

/**
 * 同一日期的可开票订单
 */
public class InvoiceCompanyGoods implements Serializable {

	private String orderDate;
	private List<InvoiceGoodsOrder> items;

	public String getOrderDate() {
		return orderDate;
	}

	public List<InvoiceGoodsOrder> getItems() {
		return items;
	}
}
