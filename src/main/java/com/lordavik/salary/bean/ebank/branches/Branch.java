package com.lordavik.salary.bean.ebank.branches;

import java.io.Serializable;

/**
 * 分行查询接口数据模型
 * */
public class Branch implements Serializable {
    /**地区id*/
    public String regionId;
    /**地区名称*/
    public String regionName;
}
