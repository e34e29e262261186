/*
 * Deletes one invoice title by sending DELETE to a URL built from the title id, with no parameters
 * or body. It then records whether the server answered true under data.
 */
package com.lordavik.salary.parser.invoice;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserInvoiceDel implements InterfaceParser {

    private long id;
    public boolean result;

    public ParserInvoiceDel(long id) {
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optBoolean returns false when data is missing, or is neither a boolean nor the text true
        // or false. A malformed reply therefore reads the same as a refused delete.
        this.result = jsonObject.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invoice/title/%S?", id);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.DELETE;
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
