/*
 * Holds one insurance history entry in public fields, with no logic.
 */
package com.lordavik.salary.bean.insurance;

public class InsuranceHistory {
	
	public String orderNo;
	public String name;
	public String statusTitle;
	public String tipsTitle;
	public String tips;
	public int status;
}
