/*
 * Lists invoice titles for a vendor one page at a time. vendorId, page and size go as query
 * parameters of a GET, and Gson maps the whole response object into InvoiceBean.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoiceBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserInvoices implements InterfaceParser {

    /**
     * vendorId is kept as text and put into the map as is. page and size are ints that are turned
     * into decimal strings when the parameters are built.
     */
    private String vendorId;
    private int page;
    private int size;
    public InvoiceBean invoiceBean;

    public ParserInvoices(String vendorId, int page, int size) {
        this.vendorId = vendorId;
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // The full response is mapped, not a data value, so InvoiceBean must match the top-level
        // keys. invoiceBean stays null until this method runs.
        invoiceBean = new Gson().fromJson(jsonObject.toString(), InvoiceBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/titles?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        params.put("vendorId", vendorId);
        params.put("page", "" + page);
        params.put("size", "" + size);

        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
