/*
 * Invoice title record: id, type, title, tax number, phone, address, bank name, card number and an
 * enable flag. Every field except enable has a setter, so an instance can be filled from an edit
 * form. The enable flag can only be set from outside the class.
 */
package com.lordavik.salary.bean.invoice;

import java.io.Serializable;

/**
 * 发票抬头
 */
public class InvoiceInfo implements Serializable {

	/**
	 * Stays 0 on a newly constructed instance until setId is called.
	 */
	private long id;
	private int type;				// 抬头类型
	private String title;			// 抬头
	private String identification;	// 税号
	private String phone;
	private String address;
	private String bankName;
	private String bankCard;
	private boolean enable;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public boolean isEnable() {
		return enable;
	}
}
