/*
 * Read-only holder of AddressInfo entries.
 */
package com.lordavik.salary.bean;

import com.google.gson.annotations.SerializedName;
import com.lordavik.salary.bean.region.AddressInfo;

import java.util.List;

/**
 * 收货地址列表；ParserAddress 映射整个响应，列表在 "data" 下
 */
public class AddressBean {
    /**
     * A response without this key leaves list null rather than empty, so callers must handle null.
     */
    @SerializedName("data")
    private List<AddressInfo> list;

    public List<AddressInfo> getList() {
        return list;
    }
}
