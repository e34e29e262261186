/*
 * Holds a surrender result: a success flag plus a message title and content.
 */
package com.lordavik.salary.bean.insurance;

import java.io.Serializable;

public class InsuranceOrderSurrenderResultBean implements Serializable{

	private static final long serialVersionUID = 19L;
	
	public boolean isSuccess;
	
	public String msgTitle;
	
	public String msgContent;
}
