/*
 * Fetches one page of the user's financing products by GET, filtered by type and ordered by order.
 * page and size come from the constructor and go into the query map. getDataBase parses the
 * reply's "data" array into datas through Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.config.ApiUrls;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParserFinancingMyProducts implements InterfaceParser {

    private String type = null;
    private int order;
    private int page, size;

    /**
     * Null until getDataBase runs, and null afterwards if "data" is absent, since optString then
     * gives "" and Gson returns null.
     */
    public List<FinancingMyProductBean> datas;

    public ParserFinancingMyProducts(String type, int order, int page, int size) {
        this.type = type;
        this.order = order;
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // The TypeToken keeps the element type at runtime, so Gson creates FinancingMyProductBean
        // items rather than generic maps.
        Type productList = new TypeToken<List<FinancingMyProductBean>>() {
        }.getType();
        datas = new Gson().fromJson(jsonObject.optString("data"), productList);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/financing/my/products?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // A null type is stored as a null value, since HashMap accepts null values.
        params.put("type", type);
        // Example: type "all", order 0, page 1 and size 20 give the query entries type=all,
        // order=0, page=1 and size=20.
        params.put("order", "" + order);
        params.put("page", "" + page);
        params.put("size", "" + size);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }
}
