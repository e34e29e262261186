/*
 * Lists insurance products one page at a time with a GET to "/api2/insurance/products". The
 * integer page and size are converted to text query parameters. getDataBase replaces the public
 * list only when the response carries a non-empty "data" array. A missing or empty array leaves
 * the initial empty list, or the previous result if the instance is reused.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.module.home.entity.HomeInsurance;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserInsuranceProducts implements InterfaceParser {
    /**
     * Starts empty instead of null, so callers can iterate it without a check.
     */
    public ArrayList<HomeInsurance> insuranceProductBeanArrayList = new ArrayList<>();
    private int page;
    private int size;

    public ParserInsuranceProducts(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        JSONArray dataArray = json.optJSONArray("data");
        // Skips Gson for a null or empty array, so an empty page keeps the existing list instead
        // of replacing it.
        if (dataArray != null && dataArray.length() > 0) {
            // TypeToken preserves the List element type, so the entries are built as HomeInsurance
            // objects.
            insuranceProductBeanArrayList = new Gson().fromJson(dataArray.toString(), new TypeToken<List<HomeInsurance>>() {}.getType());
        }

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/products?");
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns the int into its decimal text. For example, page 3 and size
        // 15 send "3" and "15".
        params.put("page", "" + page);
        params.put("size", "" + size);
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
