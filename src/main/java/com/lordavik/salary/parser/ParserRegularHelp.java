/*
 * Fetches the guide for regular plans with a parameterless GET and keeps the "url" string from the
 * reply's "data" object in the public url field.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserRegularHelp implements InterfaceParser {

    public String url;

    public ParserRegularHelp() {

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
    public void getDataBase(JSONObject data) throws Exception {
        // optString yields "" when url is missing, while a missing "data" object makes this line
        // throw.
        url = data.optJSONObject("data").optString("url");

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/aip/guide?");
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
