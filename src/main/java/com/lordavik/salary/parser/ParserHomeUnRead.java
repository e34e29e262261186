/*
 * Describes the GET request for the home unread state and maps the response's "data" object into
 * homeUnReadBean with Gson; no query or body parameters are supplied.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.HomeUnReadBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserHomeUnRead implements InterfaceParser {

    /**
     * Null until getDataBase succeeds. If "data" is absent or not an object, optJSONObject yields
     * null, the toString call throws, and this field keeps its previous value.
     */
    public HomeUnReadBean homeUnReadBean;

    public ParserHomeUnRead() {

    }


    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/home/unread?");
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        Gson mGson = new Gson();
        homeUnReadBean = mGson.fromJson(data.optJSONObject("data").toString(), HomeUnReadBean.class);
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
