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

/**
 * Submits an invoice request for one or more orders; the reply is mapped into
 * invoiceIssueResponse.
 */
public class ParserInvoiceIssue implements InterfaceParser {
    private InvoiceIssueParam iip;
    public InvoiceIssueResponse invoiceIssueResponse;
    public int result;

    public ParserInvoiceIssue(InvoiceIssueParam iip) {
        this.iip = iip;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // Gson returns null for the "" that optString gives on a missing "data", so
        // invoiceIssueResponse may be null.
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

        try {
            // orderNos is read straight from the field and wrapped as a JSON array, so it is sent
            // as a list even with one order.
            jsonObject.put("orderNos", new JSONArray(iip.orderNos));
            jsonObject.put("addressId", iip.getAddressId());
            jsonObject.put("companyId", iip.getCompanyId());
            jsonObject.put("paymentId", iip.getPaymentId());
            jsonObject.put("titleId", iip.getTitleId());
            jsonObject.put("content", iip.getContent());
            jsonObject.put("amount", iip.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
