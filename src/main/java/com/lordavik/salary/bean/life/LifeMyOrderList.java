/*
 * Wraps the list of LifeMyOrderInfo entries for an orders response.
 */
package com.lordavik.salary.bean.life;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LifeMyOrderList implements Serializable {
	private static final long serialVersionUID = -7333172717310750903L;
	/**
	 * Binds the JSON key data to the field list, which the accessors also name list.
	 */
	@SerializedName("data")
	private List<LifeMyOrderInfo> list;

	public List<LifeMyOrderInfo> getList() {
		return list;
	}

	public void setList(List<LifeMyOrderInfo> list) {
		this.list = list;
	}
}
