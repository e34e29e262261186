/*
 * Checks via GET whether a mobile verification code is accepted, sending it as the verification
 * parameter and keeping the boolean answer in result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于请求是否正确识别手机验证码的解析
 */

public class ParserAssetMobileCodeId implements InterfaceParser {

    public String verification;
    public boolean result;

    public ParserAssetMobileCodeId(String verification) {
        this.verification = verification;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // false when data is missing or not a boolean.
        result = obj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/assets/verify/verification?");
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> getParam = new HashMap<>();
        // The value is put even when verification is null, which HashMap accepts.
        getParam.put("verification", verification);
        return getParam;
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
