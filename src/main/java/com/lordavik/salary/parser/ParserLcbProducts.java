/*
 * Requests one page of the product list with GET and turns the response's "data" array into
 * HomeFinancing items. The constructor fixes page, size and cursor, and setGetParams sends them as
 * strings. getDataBase replaces the public list only when a non-empty array arrives.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.home.entity.HomeFinancing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理财产品列表
 */

public class ParserLcbProducts implements InterfaceParser {

    /**
     * Starts empty. A missing, non-array or empty "data" leaves it as it was, so an instance that
     * parses twice keeps the earlier page.
     */
    public ArrayList<HomeFinancing> lcbProductBeanArrayList = new ArrayList<>();

    private int page;
    private int size;
    private long cursor;

    public ParserLcbProducts(int page, int size, long cursor) {
        this.page = page;
        this.size = size;
        this.cursor = cursor;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        JSONArray array = data.optJSONArray("data");
        if (array != null && array.length() > 0) {
            Gson mGson = new Gson();
            // The anonymous TypeToken keeps the element type at runtime, so Gson builds
            // HomeFinancing objects rather than generic maps.
            lcbProductBeanArrayList = mGson.fromJson(array.toString(), new TypeToken<List<HomeFinancing>>() {
            }.getType());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/financing/v3/products?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> map = new HashMap<>();
        // Numbers become decimal strings; for example, page 2, size 20 and cursor 0 give the
        // values "2", "20" and "0".
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("cursor", cursor + "");
        return map;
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
