/*
 * Asks for the device-change login verification step by GET, with the mobile number as the only
 * query parameter, and maps the reply's "data" into a SignonVerificationBean.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新设备登录验证
 */

public class ParserNewDeviceVerification implements InterfaceParser {

    public SignonVerificationBean bean;
    private String mobile;

    public ParserNewDeviceVerification(String mobile) {


        this.mobile = mobile;


    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        Gson mGson = new Gson();
        // Reads "data" as a string rather than as an object. optString gives "" when it is
        // missing, and Gson returns null for empty input, so bean becomes null in that case.
        bean = mGson.fromJson(data.optString("data"), SignonVerificationBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/auth/v4/login/changeDevice/verification?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> map = new HashMap<>();
        // Appending "" turns a null mobile into the text "null" instead of a null map value.
        map.put("mobile", mobile + "");
        return map;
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
