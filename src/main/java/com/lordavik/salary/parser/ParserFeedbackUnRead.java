/*
 * Reads the count of unread feedback by GET with no parameters, taking the number directly from
 * the response's "data" value.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserFeedbackUnRead implements InterfaceParser {

    public int unReadNumber;

    public ParserFeedbackUnRead() {
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optInt yields 0 when "data" is absent or cannot be read as a number, and converts
        // numeric text such as "3" to 3.
        unReadNumber = jsonObject.optInt("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/feedback/unread?");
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
