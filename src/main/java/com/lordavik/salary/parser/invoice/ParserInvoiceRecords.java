/*
 * Fetches one page of invoice records with a GET that carries page and size as query parameters.
 * Gson maps the full response object into InvoiceRecords, not only its data value.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoiceRecords;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceRecords implements InterfaceParser {

    public InvoiceRecords invoiceRecords;
    private int page;
    private int size;

    public ParserInvoiceRecords(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject responseJsonObject) throws Exception {
        // The whole response's toString is given to Gson, so InvoiceRecords must mirror the
        // top-level layout of the response. invoiceRecords stays null until this method runs.
        invoiceRecords = new Gson().fromJson(responseJsonObject.toString(), InvoiceRecords.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/records?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        // Both ints are sent as decimal text, and nothing checks that either is positive. For
        // example, page 2 and size 20 give page=2 and size=20.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size", "" + size);

        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
