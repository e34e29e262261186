/*
 * Requests one page of hotel projects with a GET and turns the response's data array into
 * HotelBean objects. The caller fixes page and size when constructing it. setGetParams sends those
 * two values as query parameters. Once the response arrives, getDataBase replaces the public
 * hotels list that callers read.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.life.HotelBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserHotelList implements InterfaceParser {
    private int page;
    private int size;
    /**
     * Starts as an empty list, so callers see an empty list rather than null when the response has
     * no data array. getDataBase leaves it untouched in that case.
     */
    public ArrayList<HotelBean> hotels = new ArrayList();

    public ParserHotelList(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        JSONArray jsonArray = json.optJSONArray("data");
        // A missing "data" key or an empty array skips parsing, so the previous list is kept.
        if (jsonArray != null && jsonArray.length() > 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HotelBean>>() {
            }.getType();
            hotels = gson.fromJson(jsonArray.toString(), type);
        }
    }

    @Override
    public String getUrl() {
    return ApiUrls.buildFullUrl("/api2/hotel/projects?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // Numbers are sent as decimal strings: page 2 with size 10 gives page=2 and size=10.
        params.put("page", page+"");
        params.put("size", size+"");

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
