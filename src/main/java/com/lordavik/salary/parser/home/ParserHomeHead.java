/*
 * Loads the home page header block with a GET to "/api/v3/operation/home" and maps "data" onto a
 * HomeHead. The network layer calls getUrl and getHttpMethod to build the request, then
 * getDataBase with the response. getDataBase stores the result in the public bean field. A parse
 * error is only logged, so the field is left as it was.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.home.entity.HomeHead;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 首页头部
 *
 */
public class ParserHomeHead implements InterfaceParser {
    /**
     * Read by the caller after the request finishes. It is null when parsing failed on a fresh
     * instance.
     */
    public HomeHead bean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // The exception is swallowed, so the declared throws Exception never fires for parse
        // errors in this method.
        try {
            bean = new Gson()
                    .fromJson(json.optString("data"), HomeHead.class);
        } catch(Exception e) {
            LogUtil.prepareLogFile("=========================\n");
            // The text means "parse error". The exception message is appended so the log shows the
            // cause.
            LogUtil.prepareLogFile("解析出错" + e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/operation/home?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
