/*
 * Fetches one page of news with GET, sending the page, size and cursor given to the constructor as
 * query strings. The response's "data" array is mapped into NewsItemBean objects. The public list
 * is swapped out only when a non-empty array arrives.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯
 */

public class ParserNews implements InterfaceParser {

    /**
     * Begins empty and is left untouched for a missing or empty array, so an empty page does not
     * clear results this instance already holds.
     */
    public ArrayList<NewsItemBean> newsItemBeanArrayList = new ArrayList<>();
    private int page;
    private int size;
    private long cursor;

    public ParserNews(int page, int size, long cursor) {
        this.page = page;
        this.size = size;
        this.cursor = cursor;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        JSONArray array = data.optJSONArray("data");
        if (array != null && array.length() > 0) {
            Gson mGson = new Gson();
            // The TypeToken subclass carries List<NewsItemBean> to Gson, whose list comes back as
            // an ArrayList, matching this field's type.
            newsItemBeanArrayList = mGson.fromJson(array.toString(), new TypeToken<List<NewsItemBean>>() {
            }.getType());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/news?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> map = new HashMap<>();
        // For page 1, size 10 and cursor 0, the map holds "1", "10" and "0".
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
