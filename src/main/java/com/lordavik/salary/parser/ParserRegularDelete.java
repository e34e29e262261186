/*
 * Deletes one regular plan by sending a DELETE to a URL that ends in the plan id, and stores the
 * reply's "data" flag in result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 定投计划 删除
 */

public class ParserRegularDelete implements InterfaceParser {

    public boolean result;
    private long id;


    public ParserRegularDelete(long id) {
        this.id = id;

    }


    @Override
    public int getHttpMethod() {
        return Request.Method.DELETE;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        result = data.optBoolean("data");
    }

    @Override
    public String getUrl() {
        // The id and "?" are appended after buildFullUrl returns, so for id 42 the URL is
        // buildFullUrl's output followed by "42?".
        return ApiUrls.buildFullUrl("/api2/coffer/aip/buy/") + id + "?";
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
