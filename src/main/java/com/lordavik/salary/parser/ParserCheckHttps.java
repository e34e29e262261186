/*
 * Fetches the HTTPS switch settings by GET with no parameters. getDataBase maps the response's
 * "data" object onto an HttpsSwitchBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.HttpsSwitchBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCheckHttps implements InterfaceParser {

    /**
     * Holds an empty bean until getDataBase replaces it. A read before parsing, or after a parse
     * that threw, gets this empty bean rather than null.
     */
    public HttpsSwitchBean httpsSwitchBean = new HttpsSwitchBean();

    public ParserCheckHttps() {
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        httpsSwitchBean = gson.fromJson(dataObject.toString(), HttpsSwitchBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/switch/https?");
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
