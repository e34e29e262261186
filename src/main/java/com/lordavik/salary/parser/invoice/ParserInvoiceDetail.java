/*
 * Loads one invoice title with a GET whose URL carries the title id. Gson maps the entire response
 * object onto InvoiceInfo, not just its data value. The result is kept in the public invoiceInfo
 * field, which is null until getDataBase runs.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceDetail implements InterfaceParser {

    public InvoiceInfo invoiceInfo;
    private long id;

    public ParserInvoiceDetail(long id) {
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // Because the whole response is mapped, InvoiceInfo fields must match the response's
        // top-level keys. Gson ignores keys that have no matching field.
        invoiceInfo = new Gson().fromJson(jsonObject.toString(), InvoiceInfo.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/title/%S?", id);
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);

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
