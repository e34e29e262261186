/*
 * Loads one crowdfunding project's details by id with a GET and maps the response's "data" object
 * into the public bean. The id goes into the URL path, and no query parameters or body are sent.
 */
package com.lordavik.salary.parser.life;

import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeProductDetailBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserSingleLifeProductsDetail implements InterfaceParser {

    private long id;
    public LifeProductDetailBean bean;
    public ParserSingleLifeProductsDetail(long id) {
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {

        // optString yields an empty string when "data" is missing, and Gson turns empty input into
        // null.
        bean = new Gson().fromJson(json.optString("data"),LifeProductDetailBean.class);
        // Reads the parsed name for the log, so a null bean makes getDataBase throw
        // NullPointerException here.
        Log.v("bean:",bean.getName());
    }

    @Override
    public String getUrl() {
        // The long id fills the %s placeholder in the path.
        return ApiUrls.buildFullUrl( "/api2/crowdfunding/v2/project/%s?", id);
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
