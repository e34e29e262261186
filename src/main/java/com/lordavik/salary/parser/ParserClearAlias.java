/*
 * Sends a POST to the push clear-alias endpoint with neither query map nor body, and keeps nothing
 * from the reply; the request itself is its only use.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserClearAlias implements InterfaceParser {

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/push/clear-alias?");
    }

    /**
     * Left empty, so whatever the server returns is ignored.
     */
    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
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
