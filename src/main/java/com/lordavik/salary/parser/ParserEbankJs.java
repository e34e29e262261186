/*
 * Wraps a caller-supplied URL as a plain GET with no parameters. getUrl returns that URL unchanged
 * instead of building it with ApiUrls, and getDataBase does not look at the response.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import java.util.Map;

import org.json.JSONObject;

public class ParserEbankJs implements InterfaceParser {

    public String bankUrl;

    public ParserEbankJs(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    @Override
    public String getUrl() {
        return bankUrl;
    }

    /**
     * Left empty, so the response is not parsed into any field.
     */
    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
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
