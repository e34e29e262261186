/*
 * Posts a mark-all-news-read request with no body or query parameters and keeps the response's
 * "data" flag in result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 已读所有资讯消息
 */

public class ParserNewsReadAll implements InterfaceParser {

    public boolean result;

    public ParserNewsReadAll() {
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        // A missing or non-boolean "data" yields false through optBoolean.
        result = data.optBoolean("data");
    }

    @Override
    public String getUrl() {
        // This path is passed to buildFullUrl without the trailing "?" that the sibling parsers
        // use.
        return ApiUrls.buildFullUrl("/api2/news/readall");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
