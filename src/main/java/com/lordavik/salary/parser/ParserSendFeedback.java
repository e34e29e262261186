/*
 * Posts the user's feedback text as {"content": …} and records the boolean the server returns in
 * "data".
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class ParserSendFeedback implements InterfaceParser {

    public boolean result;
    private String content;

    public ParserSendFeedback(String content) {
        this.content = content;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        // Unlike optBoolean, getBoolean throws a JSONException when "data" is missing or cannot be
        // read as a boolean. The exception leaves getDataBase and result keeps its previous value.
        result = data.getBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/feedback?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        JSONObject object = new JSONObject();
        try {
            // A null content removes the key, so the body is then {}.
            object.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
