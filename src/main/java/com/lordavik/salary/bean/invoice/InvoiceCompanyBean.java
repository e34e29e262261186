/*
 * Holds a list of InvoiceCompany entries under the companies key plus a tips string; tips has no
 * SerializedName, so its JSON key follows the field name.
 */
package com.lordavik.salary.bean.invoice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvoiceCompanyBean implements Serializable{

	private static final long serialVersionUID = 32218321L;

	@SerializedName("companies")
	private List<InvoiceCompany> companies;
	
	private String tips;

	public List<InvoiceCompany> getCompanies() {
		return companies;
	}

	public void setCompanies(List<InvoiceCompany> companies) {
		this.companies = companies;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

}
