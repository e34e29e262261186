package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取新未读消息数量
 *
 */
public class ParserNewsUnRead implements InterfaceParser {

    public int unReadNumber;//未读消息数量

    @Override
    public void getDataBase(JSONObject dataJsonObject) throws Exception {
        unReadNumber = dataJsonObject.optInt("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl(ApiUrls.newsUnreadPath);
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
