/*
 * Holds a list of bank cards, two BankCardsHelpBean entries named limit and change, and unusable
 * tips and URL, all reached through plain getters and setters.
 */
package com.lordavik.salary.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AccountsBankCardsBean implements Serializable {
	private static final long serialVersionUID = -4685403065197082486L;

	@SerializedName("bankCards")
	private List<BankCardBean> bankCards;

	@SerializedName("limit")
	private BankCardsHelpBean limit;
	
	@SerializedName("change")
	private BankCardsHelpBean change;
	
	/**
	 * Not annotated, so Gson maps these by field name, and renaming them changes the expected key.
	 */
	private String unusableTips;
	
	private String unusableUrl;

	public String getUnusableUrl() {
		return unusableUrl;
	}

	public void setUnusableUrl(String unusableUrl) {
		this.unusableUrl = unusableUrl;
	}

	public String getUnusableTips() {
		return unusableTips;
	}

	public void setUnusableTips(String unusableTips) {
		this.unusableTips = unusableTips;
	}

	public List<BankCardBean> getBankCards() {
		return bankCards;
	}

	public void setBankCards(List<BankCardBean> bankCards) {
		this.bankCards = bankCards;
	}

	public BankCardsHelpBean getLimit() {
		return limit;
	}

	public void setLimit(BankCardsHelpBean limit) {
		this.limit = limit;
	}

	public BankCardsHelpBean getChange() {
		return change;
	}

	public void setChange(BankCardsHelpBean change) {
		this.change = change;
	}
}
