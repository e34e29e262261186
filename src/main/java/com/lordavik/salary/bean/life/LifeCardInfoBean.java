/*
 * Carries the display data for one card: image, receiver, card number, exchange text, two int
 * codes and the tip strings shown with them; it only stores values and has no logic.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;

/**
 * 卡信息
 * 
 * 
 */
public class LifeCardInfoBean implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String img;
	private String receiver;
	/**
	 * The received time is kept as a String, so this class does no date parsing or time-zone
	 * handling.
	 */
	private String receivedTime;
	private String cardNo;
	private String exchangeInfo;
	private String nameTitle;
	private String receiverSuffix;
	//兑换状态
	private int exchangeStatus;
	//卡状态
	private int status;
	
	/**
	 * This class does not parse the due value, so it must be parsed before any comparison with a
	 * date.
	 */
	private String exchangeDue;

	private String statusTip;
	private String buttonTip;

	
	public String getReceiverSuffix() {
		return receiverSuffix;
	}

	public void setReceiverSuffix(String receiverSuffix) {
		this.receiverSuffix = receiverSuffix;
	}

	/**
	 * Returns 0 when no exchange status was ever set, because an int field cannot be null; callers
	 * cannot tell an absent value from an explicit 0.
	 */
	public int getExchangeStatus() {
		return exchangeStatus;
	}

	public void setExchangeStatus(int exchangeStatus) {
		this.exchangeStatus = exchangeStatus;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getExchangeDue() {
		return exchangeDue;
	}

	public void setExchangeDue(String exchangeDue) {
		this.exchangeDue = exchangeDue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusTip() {
		return statusTip;
	}

	public void setStatusTip(String statusTip) {
		this.statusTip = statusTip;
	}

	public String getButtonTip() {
		return buttonTip;
	}

	public void setButtonTip(String buttonTip) {
		this.buttonTip = buttonTip;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(String receivedTime) {
		this.receivedTime = receivedTime;
	}

	public String getExchangeInfo() {
		return exchangeInfo;
	}

	public void setExchangeInfo(String exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}

	public String getNameTitle() {
		return nameTitle;
	}

	public void setNameTitle(String nameTitle) {
		this.nameTitle = nameTitle;
	}

}
