/*
 * Asks the server for the outcome of a payment with a GET, identifying it by paymentId and orderNo
 * in the query. The response is not stored, so callers can only react to whether the request
 * succeeded.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserLifeOrderPayResult implements InterfaceParser {
    private String paymentId;
    private String orderNo;

    public ParserLifeOrderPayResult(String paymentId,String orderNo){
        this.paymentId = paymentId;
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/order/result?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String,String> params = new HashMap<String,String>();
        // Both identifiers travel as query parameters, not in the path.
        params.put("paymentId",paymentId);
        params.put("orderNo",orderNo);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
