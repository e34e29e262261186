/*
 * Fetches the trade rule for a given type with a GET and keeps the "url" string from the reply's
 * "data" object.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交易规则
 *
 */

public class ParserTradeRule implements InterfaceParser {
    /**
     * Null until a reply is parsed; after that it holds the text of data.url, or "" when that key
     * is missing.
     */
    public String url;
    /**
     * Sent as the "type" query parameter by setGetParams.
     */
    private String type;

    public ParserTradeRule(String type){

        this.type = type;

    }
    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        return params;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        // A missing or non-object "data" makes optJSONObject return null, so this line throws and
        // url stays unchanged.
        url = data.optJSONObject("data").optString("url");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/rule/trade?");
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
