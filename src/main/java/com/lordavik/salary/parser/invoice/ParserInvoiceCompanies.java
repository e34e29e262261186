/*
 * Fetches the invoice company list with a GET that has no query parameters and no body. Gson maps
 * the response's data value into an InvoiceCompanyBean, which stays null in the public field until
 * getDataBase runs.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoiceCompanyBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceCompanies implements InterfaceParser {

    public InvoiceCompanyBean invoiceCompanyBean;

    @Override
    public void getDataBase(JSONObject responseJsonObject) throws Exception {
        // optString gives the data value back as JSON text, and Gson parses it, so a nested object
        // under data is mapped field by field onto InvoiceCompanyBean.
        invoiceCompanyBean = new Gson().fromJson(responseJsonObject.optString("data"), InvoiceCompanyBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/list?");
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
