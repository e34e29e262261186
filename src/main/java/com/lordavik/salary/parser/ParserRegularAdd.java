/*
 * Creates a regular investment plan with a POST. The JSON body carries the password, date and
 * amount from the constructor, and the "tips" text from the reply's "data" object is kept.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定投计划 创建
 */

public class ParserRegularAdd implements InterfaceParser {

    public String tips;
    private String pwd;
    private long date;

    /**
     * Kept as a string, so the body carries the amount exactly as entered, e.g. "100.50", rather
     * than as a number.
     */
    private String amount;


    public ParserRegularAdd(String pwd, long date, String amount) {

        this.pwd = pwd;
        this.date = date;
        this.amount = amount;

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
    public void getDataBase(JSONObject data) throws Exception {

        // optString gives "" when tips is missing; a missing "data" object makes this line throw
        // instead.
        tips = data.optJSONObject("data").optString("tips");


    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/aip/buy?");
    }

    @Override
    public String setPostParams() {

        JSONObject object = new JSONObject();
        try {
            object.put("password", pwd);
            // date is a long and is written as a JSON number, while amount stays a JSON string.
            object.put("date",date);
            object.put("amount",amount);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return object.toString();
    }
}
