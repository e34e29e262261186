/*
 * Holds one shipment's carrier and tracking strings, each beside its own title string, plus an
 * ExpressInfo list; nothing is checked, so any field may be null.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;
import java.util.List;

public class ExpressBean implements Serializable {
	
	private String companyTitle;
	private String company;
	private String expressNoTitle;
	private String expressNo;
	private List<ExpressInfo> expressInfo;
	
	public String getCompanyTitle() {
		return companyTitle;
	}
	public void setCompanyTitle(String companyTitle) {
		this.companyTitle = companyTitle;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getExpressNoTitle() {
		return expressNoTitle;
	}
	public void setExpressNoTitle(String expressNoTitle) {
		this.expressNoTitle = expressNoTitle;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
	/**
	 * No setter exists, so only code that writes the field directly can fill the list; the getter
	 * returns the stored list itself.
	 */
	public List<ExpressInfo> getExpressInfo() {
		return expressInfo;
	}
	
	
	
}
