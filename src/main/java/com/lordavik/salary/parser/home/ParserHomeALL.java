/*
 * Fetches the whole home page in one GET to "/api2/home/v2" and maps the response's "data" field
 * onto a HomeBean. The request is built from getUrl and getHttpMethod. The response is handed to
 * getDataBase, which fills the public bean field for the caller to read. A parse failure is logged
 * rather than thrown, so the caller has to check bean itself.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.module.home.entity.HomeBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class ParserHomeALL implements InterfaceParser {
    /**
     * Null until a successful parse. After a failed parse it keeps its earlier value.
     */
    public HomeBean bean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // Any Gson failure is caught here, so it never reaches the caller through the throws
        // clause.
        try {
            bean = new Gson()
                    .fromJson(json.optString("data"), HomeBean.class);
        } catch(Exception e) {
            // Writes a separator line and then a "parse error" message carrying the exception
            // text.
            LogUtil.prepareLogFile("=========================\n");
            LogUtil.prepareLogFile("解析出错" + e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/home/v2?");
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
