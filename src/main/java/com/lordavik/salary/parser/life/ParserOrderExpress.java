/*
 * Requests delivery tracking for an order with a GET. The order number goes into the path, and the
 * project id, order number and project type go into the query. getDataBase maps the whole response
 * into the public bean of type ExpressResp.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.ExpressResp;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserOrderExpress implements InterfaceParser {

    private String orderNo;
    private String projectId;
    private String projectType;

    public ParserOrderExpress(String orderNo, String projectId, String projectType) {
        this.orderNo = orderNo;
        this.projectId = projectId;
        this.projectType = projectType;
    }

    public ExpressResp bean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // The full top-level JSON is parsed, so ExpressResp must match the outer structure, not
        // just "data".
        bean = new Gson().fromJson(json.toString(), ExpressResp.class);
    }

    @Override
    public String getUrl() {
        // orderNo fills the path placeholder and is also repeated as a query parameter in
        // setGetParams.
        return ApiUrls.buildFullUrl( "/api2/order/express/%s?", orderNo);
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // All three values are the constructor's strings, passed through unchanged.
        params.put("projectId", projectId);
        params.put("orderNo", orderNo);
        params.put("projectType", projectType);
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
