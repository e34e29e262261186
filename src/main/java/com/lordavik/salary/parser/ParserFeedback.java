/*
 * Fetches one page of feedback items by GET, sending the constructor's page and size as query
 * parameters. getDataBase fills feedbackItemBeanArrayList from the response's "data" array through
 * Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.FeedbackItemBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserFeedback implements InterfaceParser {

    /**
     * Remains the initial empty list when "data" is missing, not an array, or empty, so in those
     * cases callers get an empty list rather than null.
     */
    public ArrayList<FeedbackItemBean> feedbackItemBeanArrayList = new ArrayList<FeedbackItemBean>();

    private int page;
    private int size;

    public ParserFeedback(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        JSONArray dataObj = jsonObject.optJSONArray("data");
        // Requiring a non-empty array keeps the existing list instead of parsing zero items.
        if (null != dataObj && dataObj.length() > 0) {
            Gson gson = new Gson();
            // The TypeToken carries the element type, which erasure would otherwise drop, so Gson
            // builds FeedbackItemBean objects rather than generic maps.
            feedbackItemBeanArrayList = gson.fromJson(dataObj.toString(), new TypeToken<List<FeedbackItemBean>>() {
            }.getType());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/feedback?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Example: page 3 and size 10 give the query entries page=3 and size=10.
        paramsMap.put("page", page + "");
        paramsMap.put("size", size + "");
        return paramsMap;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
