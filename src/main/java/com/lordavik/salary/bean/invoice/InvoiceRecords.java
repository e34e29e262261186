/*
 * Wraps the list of invoice records. Each Record has public fields for the invoice number, amount
 * and amount title, invoice title, status tip and integer status.
 */
package com.lordavik.salary.bean.invoice;

import java.util.List;

/**
 * 开票记录；由整个应答映射，列表在应答的 "data" 键下
 */
public class InvoiceRecords {

	private List<Record> data;

	public static class Record {
		public String invoiceNo;
		public String amount;
		public String amountTitle;
		public String invoiceTitle;
		public String statusTip;
		public int status;
	}

	public List<Record> getData() {
		return data;
	}
}
