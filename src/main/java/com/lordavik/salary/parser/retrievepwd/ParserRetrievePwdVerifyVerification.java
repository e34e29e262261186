/*
 * Sends a mobile number and a verification code as GET query parameters, and keeps the reply's
 * boolean data in result. result is false until getDataBase runs.
 */
package com.lordavik.salary.parser.retrievepwd;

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
 * mobile 手机号
 * verification 验证码
 */
public class ParserRetrievePwdVerifyVerification implements InterfaceParser {

    public String mobile;
    public String verification;

    public ParserRetrievePwdVerifyVerification(String mobile, String verification) {
        this.mobile = mobile;
        this.verification = verification;
    }

    public boolean result;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optBoolean returns false when data is missing or not a boolean. So result is true only
        // for an explicit true or the string true.
        result = jsonObj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/forget/verify/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null mobile or code is sent as the text null.
        params.put("mobile", "" + mobile);
        params.put("verification", "" + verification);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
