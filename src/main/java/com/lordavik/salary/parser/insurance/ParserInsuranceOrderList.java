/*
 * Requests one page of the user's insurance orders with a GET to "/api2/insurance/my/orders",
 * passing page and size as query parameters. Unlike the other parsers, it maps the whole response
 * object, not just "data", onto InsuranceOrderList. That bean must therefore mirror the full
 * response layout. The result is kept in the public axbMyOrderList field.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.insurance.InsuranceOrderList;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保险订单列表
 *
 */
public class ParserInsuranceOrderList implements InterfaceParser {
    /**
     * Null until a response has been parsed.
     */
    public InsuranceOrderList axbMyOrderList;
    private String page;
    private String size;

    public ParserInsuranceOrderList(String page, String size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // json.toString() passes the entire response, so any paging or status fields next to
        // "data" reach the bean. Changing this to "data" would need a matching change to
        // InsuranceOrderList.
        axbMyOrderList = new Gson().fromJson(json.toString(), InsuranceOrderList.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/my/orders?");
    }

    @Override
    public Map<String, String> setGetParams() {
        // Both values are passed as given. For example, page "2" and size "10" fetch the second
        // page of ten orders.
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
