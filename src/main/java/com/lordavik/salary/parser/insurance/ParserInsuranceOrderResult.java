/*
 * Asks for the outcome of an insurance purchase with a GET to
 * "/api2/insurance/order/{orderNo}/result". The response body is not parsed. Callers use it only
 * to trigger the request and react to success or failure reported by the network layer.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取保险投保结果
 *
 */
public class ParserInsuranceOrderResult implements InterfaceParser {
    private String orderNo;

    public ParserInsuranceOrderResult(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getUrl() {
        // orderNo fills the template's %s slot and is the only input this parser sends.
        return ApiUrls.buildFullUrl("/api2/insurance/order/%s/result?", orderNo);
    }

    /**
     * Left empty on purpose, so nothing from the response is read or stored.
     */
    @Override
    public void getDataBase(JSONObject json) throws Exception {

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
