/*
 * Cancels one insurance order by sending a DELETE to "/api2/insurance/order/{orderNo}/cancel". It
 * records the server's boolean "data" answer in the public response field. The order number is
 * fixed at construction and only used to build the URL.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserInsuranceOrderCancel implements InterfaceParser {

    private String orderNo;
    /**
     * Defaults to false until getDataBase reads the server's answer.
     */
    public boolean response;

    public ParserInsuranceOrderCancel(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // getBoolean throws when "data" is missing or not a boolean. It also accepts the strings
        // "true"/"false", so response is only set on a usable answer.
        response = json.getBoolean("data");
    }

    @Override
    public String getUrl() {
        // The template has a %s slot, and orderNo is passed with it to fill the order part of the
        // path.
        return ApiUrls.buildFullUrl("/api2/insurance/order/%s/cancel?", orderNo);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        // DELETE is the verb that marks this call as a cancellation. Setting it to GET would hit
        // the same path with a different meaning.
        return Request.Method.DELETE;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
