/*
 * One city in the branch query response: its region id and name, plus a Branch list that Gson
 * reads from the JSON key areaList.
 */
package com.lordavik.salary.bean.ebank.branches;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分行查询接口数据模型
 * */
public class BankCity implements Serializable {
    /**地区id*/
    public String regionId;
    /**地区名称*/
    public String regionName;
    @SerializedName("areaList")
    public List<Branch> branches;
}
