/*
 * Requests one page of the user's past insurance orders with a GET to
 * "/api2/insurance/history/orders". It passes the page and size strings given at construction as
 * query parameters. getDataBase maps the "data" array onto a List of InsuranceHistory in the
 * public historyList field. Every parse failure is swallowed, so historyList is simply left
 * untouched when the response cannot be read.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.insurance.InsuranceHistory;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保险历史订单列表
 *
 */
public class ParserInsuranceHistoryList implements InterfaceParser {
    /**
     * Null on a fresh instance until a parse succeeds.
     */
    public List<InsuranceHistory> historyList;
    /**
     * Sent as-is; no numeric check is done, so the caller must pass a valid page number as text.
     */
    private String page;
    private String size;

    public ParserInsuranceHistoryList(String page, String size) {
        super();
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {

        try {
            // A TypeToken is needed because the target is a generic List. Without it Gson cannot
            // recover the element type and would not build InsuranceHistory objects. If "data" is
            // missing, opt returns null and toString throws, which the empty catch absorbs.
            historyList = new Gson().fromJson(json.opt("data").toString(), new TypeToken<List<InsuranceHistory>>() {}.getType());
        } catch(Exception e) {


        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/history/orders?");
    }

    @Override
    public Map<String, String> setGetParams() {
        // Produces "page" and "size" entries. For example, page "1" and size "20" become those two
        // query values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", page);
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
