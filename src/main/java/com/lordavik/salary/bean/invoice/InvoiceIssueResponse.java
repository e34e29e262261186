/*
 * Outcome of an invoice request: success and paid flags, order number, order and pay amounts as
 * text, a long cancel time, and the WeChat Pay app request fields (appid, partnerid, prepayid,
 * package sign, nonce string, timestamp and sign).
 */
package com.lordavik.salary.bean.invoice;

/**
 * 申请开票结果，未支付时带微信支付参数
 */
public class InvoiceIssueResponse {

	private boolean success;
	private boolean paid;
	private String orderNo;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String packageSign;
	private String noncestr;
	/**
	 * timestamp is a String, unlike the long cancelTime, so it can be passed on unchanged as text.
	 */
	private String timestamp;
	private String sign;
	private String orderAmount;
	private String payAmount;
	private long cancelTime;

	public boolean isSuccess() {
		return success;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageSign() {
		return packageSign;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public long getCancelTime() {
		return cancelTime;
	}
}
