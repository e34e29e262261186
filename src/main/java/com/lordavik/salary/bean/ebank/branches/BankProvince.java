/*
 * One province in the branch query response: its region id and name, plus a BankCity list that
 * Gson binds to the JSON key areaList.
 */
package com.lordavik.salary.bean.ebank.branches;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分行查询接口数据模型
 * */
public class BankProvince implements Serializable {
    /**地区id*/
    public String regionId;
    /**地区名称*/
    public String regionName;
    @SerializedName("areaList")
    public List<BankCity> citys;
}
