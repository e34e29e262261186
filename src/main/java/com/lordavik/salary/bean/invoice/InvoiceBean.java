/*
 * Holds the invoice list; with no SerializedName, the JSON key is the field name data, so renaming
 * the field changes what is read.
 */
package com.lordavik.salary.bean.invoice;

import java.io.Serializable;
import java.util.List;

public class InvoiceBean implements Serializable{
	private static final long serialVersionUID = 322718321L;

	private List<InvoiceInfo> data;

	public List<InvoiceInfo> getData() {
		return data;
	}

	public void setData(List<InvoiceInfo> data) {
		this.data = data;
	}
}
