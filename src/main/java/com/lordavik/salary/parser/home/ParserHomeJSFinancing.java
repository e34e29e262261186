/*
 * Requests the bank-plus advertisement set with a GET to "/api2/ad/bank-plus". It reuses
 * ADResponseBean for the "data" payload, the same bean type as the home advertisement parser.
 * getDataBase fills the public bean, and parse exceptions propagate to the caller.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ADResponseBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserHomeJSFinancing implements InterfaceParser {
    public ADResponseBean bean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // A missing "data" key does not throw at optString. A malformed payload does throw,
        // because nothing catches Gson's exception here.
        bean = new Gson()
                .fromJson(json.optString("data"), ADResponseBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/ad/bank-plus?");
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
