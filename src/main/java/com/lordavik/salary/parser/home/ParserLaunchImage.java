/*
 * Asks the server for launch screen image data with a GET to "/api/v3/operation/home/launch". It
 * sends the caller's last known time as the "lastTime" query parameter. The response's "data" is
 * mapped onto a LaunchImageBean held in the public launchImage field. The time must be given at
 * construction, because setGetParams reads it when the request is built.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.LaunchImageBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserLaunchImage implements InterfaceParser {
    public LaunchImageBean launchImage;

    /**
     * Set once in the constructor and sent unchanged as the "lastTime" parameter.
     */
    private String mLastTime;

    public ParserLaunchImage(String lastTime) {
        this.mLastTime = lastTime;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // get throws a JSONException when "data" is absent, so a response without it fails this
        // call instead of leaving launchImage null silently.
        launchImage = new Gson()
                .fromJson(json.get("data").toString(), LaunchImageBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/operation/home/launch?");
    }

    @Override
    public Map<String, String> setGetParams() {
        // A new map is built on each call, so the caller can change it without affecting later
        // requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("lastTime", mLastTime);
        return params;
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
