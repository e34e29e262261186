/*
 * Fetches one page of crowdfunding projects with a GET and converts the response's "data" member
 * into a list of LifeProductBean. Page and size from the constructor become query values, and the
 * public list holds the result for callers.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.life.LifeProductBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParserLifeProducts implements InterfaceParser {

    private int page;
    private int size;
    /**
     * Initialised empty, but getDataBase always reassigns it, so its value after parsing depends
     * only on the response.
     */
    public List<LifeProductBean> list = new ArrayList<>();

    public ParserLifeProducts(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {

        // When "data" is missing, optString returns an empty string, and Gson yields null for
        // empty input, which leaves list as null.
        list = new Gson().fromJson(json.optString("data"), new TypeToken<List<LifeProductBean>>() {}.getType());
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/projects?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // With page 3 and size 15, the query carries page=3 and size=15.
        params.put("page", page + "");
        params.put("size", size + "");
        return params;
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
