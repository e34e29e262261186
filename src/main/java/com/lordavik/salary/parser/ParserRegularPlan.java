/*
 * Lists regular plans of the given type with a GET whose only query parameter is type, then maps
 * the reply's "data" array into RegularPlanBean objects.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.RegularPlanBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定投计划列表
 */

public class ParserRegularPlan implements InterfaceParser {

    /**
     * Null until getDataBase runs. After that it is never null, because an absent or empty array
     * sets it to a new empty list.
     */
    public List<RegularPlanBean> regularPlanBeanList = null;
    private String type;

    public ParserRegularPlan(String type) {
        this.type = type;
    }


    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {

        Map<String, String> map = new HashMap<>();
        // A null type is stored in the map as null; it is not replaced or dropped here.
        map.put("type", type);

        return map;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        JSONArray array = data.optJSONArray("data");
        if (array != null && array.length() > 0) {
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so Gson creates RegularPlanBean objects
            // instead of generic maps.
            regularPlanBeanList = gson.fromJson(array.toString(), new TypeToken<List<RegularPlanBean>>() {
            }.getType());//解析数据
        } else {

            regularPlanBeanList = new ArrayList<>();

        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/aip?");
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
