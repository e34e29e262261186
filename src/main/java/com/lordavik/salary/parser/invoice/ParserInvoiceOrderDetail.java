/*
 * Fetches the detail of one invoice record by order number, which goes in the URL path of a GET
 * with no query parameters or body. Gson maps the response's data value into InvoiceOrderDetail
 * and keeps it in the public field.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoiceOrderDetail;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceOrderDetail implements InterfaceParser {

    public InvoiceOrderDetail invoiceOrderDetail;
    private String orderNo;

    public ParserInvoiceOrderDetail(String orderNo) {
        this.orderNo = orderNo;
    }


    @Override
    public void getDataBase(JSONObject responseJsonObject) throws Exception {
        // optString turns the data object back into JSON text for Gson. invoiceOrderDetail stays
        // null until a response has been passed to this method, and keys with no matching field
        // are ignored.
        invoiceOrderDetail = new Gson().fromJson(responseJsonObject.optString("data"), InvoiceOrderDetail.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/record/v3/%s?", orderNo);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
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
