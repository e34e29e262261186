/*
 * Root of the region tree: Gson fills list from the named key and leaves it null when that key is
 * absent.
 */
package com.lordavik.salary.bean.region;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区数据；ParserAddressRegion 映射整个响应，列表在 "data" 下
 */
public class RegionBean implements Serializable {
    @SerializedName("data")
    public List<Province> list;

    public List<Province> getList() {
        return list;
    }
}
