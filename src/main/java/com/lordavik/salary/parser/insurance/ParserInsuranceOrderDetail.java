/*
 * Fetches the detail of one insurance order with a GET to
 * "/api2/insurance/my/order/v3/{orderNo}/detail". It maps "data" onto an InsuranceOrderDetail
 * stored in the public axbMyOrderDetail field. The order number given to the constructor is only
 * used to fill the URL.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserInsuranceOrderDetail implements InterfaceParser {
    /**
     * Null until getDataBase succeeds. On a failed parse it keeps its previous value.
     */
    public InsuranceOrderDetail axbMyOrderDetail;
    private String orderNo;

    public ParserInsuranceOrderDetail(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // get throws when "data" is absent, and Gson errors also propagate, so the caller sees the
        // failure.
        axbMyOrderDetail = new Gson().fromJson(json.get("data").toString(), InsuranceOrderDetail.class);
    }

    @Override
    public String getUrl() {
        // orderNo is passed along with the template, whose %s slot takes the order number.
        return ApiUrls.buildFullUrl("/api2/insurance/my/order/v3/%s/detail?", orderNo);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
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
