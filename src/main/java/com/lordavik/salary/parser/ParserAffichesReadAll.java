/*
 * Sends a POST with no body and no query to mark all announcements as read, keeping the boolean
 * from data in result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 全部标记公告为已读
 */
public class ParserAffichesReadAll implements InterfaceParser {
    public boolean result;
    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // false when data is missing or not a boolean.
        result = obj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/discovery/affiches/readall");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }
}
