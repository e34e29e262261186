/*
 * Asks for the latest version information by GET with no parameters. getDataBase turns the
 * response's "data" object into a VersionBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.VersionBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCheckVersion implements InterfaceParser {

    public VersionBean versionBean = new VersionBean();


    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optJSONObject yields null when "data" is absent or not an object. The toString call then
        // throws out of getDataBase and leaves the initial empty versionBean in place.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        versionBean = gson.fromJson(dataObject.toString(), VersionBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/version/latest?");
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
