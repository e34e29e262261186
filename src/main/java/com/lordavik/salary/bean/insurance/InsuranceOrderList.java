/*
 * Wraps a list of InsuranceOrderInfo entries read from the JSON key data; the list stays null when
 * that key is absent.
 */
package com.lordavik.salary.bean.insurance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InsuranceOrderList implements Serializable {
    private static final long serialVersionUID = -7333172717310750903L;

    @SerializedName("data")
    private List<InsuranceOrderInfo> list;

    public List<InsuranceOrderInfo> getList() {
        return list;
    }

    public void setList(List<InsuranceOrderInfo> list) {
        this.list = list;
    }

}
