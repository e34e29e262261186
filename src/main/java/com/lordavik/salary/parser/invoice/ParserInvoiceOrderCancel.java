/*
 * Cancels an invoice record. The order number goes into the URL path of a POST that has no body
 * and no query parameters, and the boolean under data becomes response.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceOrderCancel implements InterfaceParser {

    public boolean response;
    private String orderNo;

    public ParserInvoiceOrderCancel(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // getBoolean throws JSONException when data is missing or isn't a boolean, unlike the opt
        // reads elsewhere. A malformed reply therefore leaves getDataBase as an exception instead
        // of setting false.
        response = json.getBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/record/cancel/%s?", orderNo);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
