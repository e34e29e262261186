/*
 * GETs customer-service parameters for the current user, with no query or body. The response's
 * data object is mapped onto UserUdeskInfo with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.Udesk.UserUdeskInfo;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * UDesk 客服参数
 */

public class ParserUdeskUser implements InterfaceParser {
    public UserUdeskInfo userUdeskInfo;
    public ParserUdeskUser() {
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        JSONObject data=obj.optJSONObject("data");
        // If data is absent, this throws out of getDataBase. Otherwise, JSON keys unknown to
        // UserUdeskInfo are ignored and missing fields keep their defaults.
        userUdeskInfo=new Gson().fromJson(data.toString(), UserUdeskInfo.class);

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/customer/udesk?");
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
