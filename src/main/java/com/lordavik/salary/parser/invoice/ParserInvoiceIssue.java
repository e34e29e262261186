/*
 * Submits a request to issue an invoice for one or more orders. setPostParams turns the
 * InvoiceIssueParam given to the constructor into a JSON body for a POST to the record endpoint.
 * getDataBase then maps the response's data value into an InvoiceIssueResponse.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invoice.InvoiceIssueParam;
import com.lordavik.salary.bean.invoice.InvoiceIssueResponse;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserInvoiceIssue implements InterfaceParser {
    private InvoiceIssueParam param;
    public InvoiceIssueResponse invoiceIssueResponse;
    public int result;

    public ParserInvoiceIssue(InvoiceIssueParam param) {
        this.param = param;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optString gives the data value as JSON text for Gson. invoiceIssueResponse stays null
        // until a response has been passed here.
        invoiceIssueResponse = new Gson().fromJson(jsonObject.optString("data"), InvoiceIssueResponse.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/record?");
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
        JSONObject jsonObject = new JSONObject();

        // Any JSONException is printed, and the partly filled body is still returned. A getter
        // that returns null leaves its key out, since put with null removes it.
        try {
            // orderNos is read directly as a field, while the other values come from getters. It
            // is wrapped in a JSON array, so two order numbers become a two-element array under
            // orderNos.
            jsonObject.put("orderNos", new JSONArray(param.orderNos));
            jsonObject.put("addressId", param.getAddressId());
            jsonObject.put("companyId", param.getCompanyId());
            jsonObject.put("paymentId", param.getPaymentId());
            jsonObject.put("titleId", param.getTitleId());
            jsonObject.put("content", param.getContent());
            jsonObject.put("amount", param.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
