/*
 * Sends the record number and payment id as query parameters to the record result endpoint, using
 * the DELETE method. getDataBase reads nothing, so the response changes nothing on this object.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceOrderQuery implements InterfaceParser {

    private int paymentId;
    public String recordNo;

    public ParserInvoiceOrderQuery(String recordNo, int paymentId) {
        this.paymentId = paymentId;
        this.recordNo = recordNo;
    }

    @Override
    public void getDataBase(JSONObject responseJsonObject) throws Exception {

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/record/result?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.DELETE;
    }

    @Override
    public Map<String, String> setGetParams() {
        // paymentId is an int and becomes text by concatenation, so 3 is sent as "3". recordNo
        // goes in as given, and because it is public, callers can read it back.
        Map<String, String> params = new HashMap<>();
        params.put("paymentId", "" + paymentId);
        params.put("recordNo", recordNo);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
