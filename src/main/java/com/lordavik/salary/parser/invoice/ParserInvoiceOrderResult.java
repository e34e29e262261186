/*
 * Asks the record result endpoint, by GET, for the outcome of an invoice order. It sends the order
 * number and the payment id as query parameters. The response isn't stored; getDataBase only
 * passes it to the log.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceOrderResult implements InterfaceParser {

    private String orderNo;
    private int paymentId;

    public ParserInvoiceOrderResult(String orderNo, int paymentId) {
        this.orderNo = orderNo;
        this.paymentId = paymentId;
    }

    @Override
    public void getDataBase(JSONObject responseJsonObject) throws Exception {
        // Concatenating the JSONObject calls its toString, so the whole response text is appended
        // straight after the word getDataBase, with no separator.
        LogUtil.prepareLogFile("ParserInvoiceOrderResult getDataBase" + responseJsonObject);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/record/result?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        params.put("paymentId", "" + paymentId);
        // The order number from the constructor is sent under the key recordNo. For order A1 and
        // payment 2, the query holds recordNo=A1 and paymentId=2.
        params.put("recordNo", orderNo);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
