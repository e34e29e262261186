/*
 * Sends a mobile number and a verification code as GET query parameters and stores the reply's
 * boolean data in isAvailable. It matches ParserRetrievePwdVerifyVerification except for its URL
 * and field name. isAvailable is false until getDataBase runs.
 */
package com.lordavik.salary.parser.signon;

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
 * result data:
 * true或者false, true为合法.
 */
public class ParserSignonVerifyVerification implements InterfaceParser {

    public String mobile;
    public String verification;

    public ParserSignonVerifyVerification(String mobile, String verification) {
        this.mobile = mobile;
        this.verification = verification;
    }

    public boolean isAvailable;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optBoolean gives false for a missing or non-boolean data, so isAvailable is true only
        // when the reply says true.
        isAvailable = jsonObj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/signon/verify/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null mobile or code goes out as the text null because of the concatenation.
        params.put("mobile", "" + mobile);
        params.put("verification", "" + verification);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
