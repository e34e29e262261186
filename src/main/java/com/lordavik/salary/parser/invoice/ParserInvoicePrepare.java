/*
 * Prepares an invoice for a vendor and an amount. Both go as query parameters of a GET to the
 * record prepare endpoint, and Gson maps the response's data value into InvoicePrepareBean, which
 * stays null until getDataBase runs.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoicePrepareBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserInvoicePrepare implements InterfaceParser {
    private long vendorId;
    private double amount;
    public InvoicePrepareBean invoicePrepareBean;

    public ParserInvoicePrepare(long vendorId, double amount) {
        this.vendorId = vendorId;
        this.amount = amount;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        invoicePrepareBean = new Gson().fromJson(jsonObject.optString("data"), InvoicePrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/record/prepare?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        params.put("vendorId", "" + vendorId);
        // A double concatenated to a string takes Double.toString form. An amount of 100 is sent
        // as 100.0 and 12.5 as 12.5, and values of ten million or more switch to exponent form
        // such as 1.0E7.
        params.put("amount", "" + amount);

        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
