/*
 * Root of the branch query response; Gson fills list from the JSON key data, which nests
 * provinces, then cities, then branches.
 */
package com.lordavik.salary.bean.ebank.branches;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分行查询接口数据模型
 * */
public class BranchesBean implements Serializable {

    @SerializedName("data")
    public List<BankProvince> list;

}
