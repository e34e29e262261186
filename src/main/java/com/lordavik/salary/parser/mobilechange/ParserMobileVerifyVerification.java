/*
 * Carries a verification code as its only GET query parameter and records the reply's boolean data
 * in result. Unlike ParserMobileChangeVerifyVerification, it sends no mobile number or passcode,
 * and it uses GET parameters instead of a POST body.
 */
package com.lordavik.salary.parser.mobilechange;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证验证码接口
 * 请求协议: get
 * 请求参数:
 * verification 验证码
 */
public class ParserMobileVerifyVerification implements InterfaceParser {

    public boolean result;
    public String verification;

    public ParserMobileVerifyVerification(String verification) {
        this.verification = verification;
    }

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // result is false when data is missing or not a boolean, as well as when the server
        // answers false.
        result = jsonObj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/mobile/verify/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("verification", "" + verification);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
