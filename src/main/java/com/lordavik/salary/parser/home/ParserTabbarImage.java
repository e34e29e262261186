/*
 * Fetches the images for the bottom tab bar with a GET to "/api2/console/tabbar". The response's
 * "data" is deserialized into a TabbarImageBean. getDataBase stores it in the public images field,
 * and getUrl and getHttpMethod describe the request.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.TabbarImageBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserTabbarImage implements InterfaceParser {
    public TabbarImageBean images;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // get throws when "data" is missing. Gson errors also propagate, so images stays as it was
        // on failure.
        images = new Gson().fromJson(json.get("data").toString(), TabbarImageBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/console/tabbar?");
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
