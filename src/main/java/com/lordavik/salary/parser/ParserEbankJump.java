/*
 * Fetches a jump URL by GET with no parameters. getDataBase stores the response's "data" value as
 * text in bankUrl.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserEbankJump implements InterfaceParser {

    public String bankUrl;

    public ParserEbankJump() {
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optString gives "" when "data" is absent, and the value's string form when "data" is not
        // a string.
        bankUrl = jsonObject.optString("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/js-jump-url?");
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
