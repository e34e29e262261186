/*
 * Sends a mobile number and a verification code as GET query parameters for the device-change
 * login check. On reply, it pulls a token string out of the "data" object.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证验证码是否正确
 */

public class ParserNewDeviceCodeVerification implements InterfaceParser {
    public String token;
    public String mobile;
    public String verification;

    public ParserNewDeviceCodeVerification(String mobile, String verification) {

        this.mobile = mobile;
        this.verification = verification;

    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {

        // optString returns an empty string when "data" has no token, so callers see "" rather
        // than null. A missing "data" object makes this line throw.
        token = data.optJSONObject("data").optString("token");

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/auth/v4/login/changeDevice/verify/verification?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> map = new HashMap<>();

        // HashMap accepts null values, so a null mobile or code goes into the map as null rather
        // than being skipped.
        map.put("mobile", mobile);
        map.put("verification", verification);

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
