/*
 * Requests a page of the user's orders, filtered by status, with a GET. Page, status and size
 * arrive as strings and go into the query unchanged. getDataBase maps the whole response into the
 * public lifeMyOrderBean.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeMyOrderList;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserLifeMyOrderList implements InterfaceParser {
    /**
     * Kept as strings and passed through as given, with no numeric check.
     */
    private String page;
    private String status;
    private String size;
    public LifeMyOrderList lifeMyOrderBean;

    public ParserLifeMyOrderList(String page, String status, String size) {
        this.page = page;
        this.status = status;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // The full response is parsed rather than its "data" member, so LifeMyOrderList has to
        // model the top-level JSON.
        lifeMyOrderBean = new Gson().fromJson(json.toString(), LifeMyOrderList.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/v2/orders?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Each value goes in exactly as supplied, for example page "1", status "0" and size "10".
        params.put("page", page);
        params.put("status", status);
        params.put("size", size);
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
