/*
 * Updates an existing invoice title. The title id goes into the URL path of a PUT, and
 * setPostParams writes seven InvoiceInfo fields as a JSON body with the same keys as the add
 * request. getDataBase stores the boolean under data in result.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserInvoiceUpdate implements InterfaceParser {

    private InvoiceInfo mInvoiceInfo;
    private long id;
    public boolean result;

    public ParserInvoiceUpdate(InvoiceInfo invoiceInfo, long id) {
        this.mInvoiceInfo = invoiceInfo;
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optBoolean gives false when data is missing or can't be read as a boolean. result is
        // therefore false both for a refused update and for a malformed reply.
        this.result = jsonObject.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/title/%S?", id);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.PUT;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();

        // A getter that returns null drops its key, since put with null removes it. A
        // JSONException is only printed, and the body built so far is still returned. Unlike the
        // add request, this body's size is not logged.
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

        return jsonObject.toString();
    }

}
