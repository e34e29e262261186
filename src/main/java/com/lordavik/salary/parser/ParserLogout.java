/*
 * Describes the logout GET request and stores the response's "data" flag in result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登出
 */

public class ParserLogout implements InterfaceParser {

    public boolean result;

    public ParserLogout() {
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        // optBoolean gives false when "data" is absent or not a boolean, so a malformed reply
        // reads as false.
        result = data.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/auth/logout?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
