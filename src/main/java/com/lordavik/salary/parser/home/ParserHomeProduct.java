/*
 * Loads the home page business/product section with a GET to "/api2/home/v3/business" and maps
 * "data" onto a HomeProduct. The request layer builds the call from getUrl and getHttpMethod, then
 * hands the response to getDataBase. Results land in the public bean field. Parse failures are
 * logged instead of thrown.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.home.entity.HomeProduct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class ParserHomeProduct implements InterfaceParser {
    /**
     * Null until a successful parse, so callers need to null-check it before use.
     */
    public HomeProduct bean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        try {
            // optString keeps a missing "data" from throwing. Only Gson errors reach the catch
            // below.
            bean = new Gson()
                    .fromJson(json.optString("data"), HomeProduct.class);
        } catch(Exception e) {
            LogUtil.prepareLogFile("=========================\n");
            LogUtil.prepareLogFile("解析出错" + e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        // No query parameters are attached, because setGetParams returns null.
        return ApiUrls.buildFullUrl("/api2/home/v3/business?");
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
