/*
 * Supplies a GET request with no parameters and keeps the reply's boolean data in result. Both
 * parameter methods return null because nothing is sent. result reads false until getDataBase
 * runs, and also when data is missing or not a boolean.
 */
package com.lordavik.salary.parser.mobilechange;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 检测手机号是否可用
 * 请求协议: get
 */
public class ParserMobileUnuseable implements InterfaceParser {

    public boolean result;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        result = jsonObj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/phone/unuseable?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
