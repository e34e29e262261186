package com.lordavik.salary.parser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 解析数据接口
 */

public interface InterfaceParser {

    /**
     * 获取相应的接口地址
     */
    String getUrl();



    /**
     * 解析返回数据
     *
     * @param obj
     * @throws Exception
     */
    void getDataBase(JSONObject obj) throws Exception;

    /**
     * 设定Get请求的参数（key-value 键值对）
     *
     * @return get传值请求参数
     */
    Map<String, String> setGetParams();

    /**
     * 指定Post请求的参数
     * 以json字符串格式传递参数即可
     *
     * @return post txt文本
     */
    String setPostParams();

    /**
     * 指定执行的请求类型
     *
     * @return 0 为 Get 请求，1 为 Post 请求
     */
    int getHttpMethod();
}
