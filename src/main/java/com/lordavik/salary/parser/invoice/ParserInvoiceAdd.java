/*
 * Sends a new invoice title to the server. The constructor keeps the InvoiceInfo, and
 * setPostParams copies seven of its fields into a JSON body for a POST to the title endpoint. No
 * query parameters are sent. When a response arrives, getDataBase stores the integer under its
 * data key in result.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserInvoiceAdd implements InterfaceParser {
    private InvoiceInfo mInvoiceInfo;
    public int result;

    public ParserInvoiceAdd(InvoiceInfo invoiceInfo) {
        mInvoiceInfo = invoiceInfo;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optInt gives 0 when data is missing or can't be read as a number, so result stays 0 in
        // that case. It is set only once a response has been passed to this method.
        this.result = jsonObject.optInt("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/title?");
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

        // A field whose getter returns null is left out of the body, because put with a null value
        // removes that key instead of writing JSON null. A JSONException is only printed, and the
        // body is still sent with the fields already put.
        try {
            jsonObject.put("type", mInvoiceInfo.getType());
            jsonObject.put("title", mInvoiceInfo.getTitle());
            jsonObject.put("identification", mInvoiceInfo.getIdentification());
            jsonObject.put("address", mInvoiceInfo.getAddress());
            jsonObject.put("phone", mInvoiceInfo.getPhone());
            jsonObject.put("bankName", mInvoiceInfo.getBankName());
            jsonObject.put("bankCard", mInvoiceInfo.getBankCard());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postData = jsonObject.toString();
        // Only the length of the body is logged, not its contents. For example, a body of
        // {"type":1} logs 10 chars.
        LogUtil.prepareLogFile("invoice title add request, " + postData.length() + " chars");

        return postData;
    }

}
