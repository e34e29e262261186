/*
 * Requests a verification SMS for the asset screen via GET, passing an optional identification,
 * and reads the cool-down and expiry values from the data object.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 当前界面发送校验短信的解析类
 */

public class ParserAssetCertifyVerification implements InterfaceParser {


    private String identification;
    /**
     * 冷却时间
     */
    public int coolDown;
    /**
     * 失效时间
     */
    public long expired;

    public ParserAssetCertifyVerification(String identification) {
        this.identification = identification;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        JSONObject dataObject = obj.optJSONObject("data");
        // optInt and optLong give 0 when a field is missing, so a zero cool-down or expiry may
        // mean the server left it out.
        coolDown = dataObject.optInt("coolDown");
        expired = dataObject.optLong("expired");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/assets/verification?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // With a null identification, the map is sent empty rather than null.
        if (identification != null) {
            params.put("identification", identification);
        }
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
