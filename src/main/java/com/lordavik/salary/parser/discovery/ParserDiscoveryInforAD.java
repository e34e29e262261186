/*
 * Fetches ad data for the discovery information path with a GET that sends no parameters, and maps
 * the reply's data member onto ADResponseBean.
 */
package com.lordavik.salary.parser.discovery;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ADResponseBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserDiscoveryInforAD implements InterfaceParser {
    public ADResponseBean bean;

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        // Gson parses only the text of the data member, and anything else in the reply is not read
        // here.
        bean = new Gson().fromJson(jObj.optString("data"), ADResponseBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/discovery/information/ad?");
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
        return Request.Method.GET;
    }
}
