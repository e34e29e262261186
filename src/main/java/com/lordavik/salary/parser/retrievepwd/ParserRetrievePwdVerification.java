/*
 * Puts a mobile number and a user name in the GET query and parses the reply's data into a
 * SignonVerificationBean. It does this the same way as the sign-up and mobile-change checks. bean
 * is null until getDataBase runs.
 */
package com.lordavik.salary.parser.retrievepwd;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码验证
 * 请求协议: get
 * 请求参数:
 * mobile 手机号
 * identification 用户名
 */
public class ParserRetrievePwdVerification implements InterfaceParser {
    public String mobile;
    public String identification;

    /**
     * The argument order is identification first and mobile second, the reverse of the field
     * order. Swapped arguments would send each value under the other's key.
     */
    public ParserRetrievePwdVerification(String identification, String mobile) {
        this.mobile = mobile;
        this.identification = identification;
    }

    public SignonVerificationBean bean;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        String jsonObject = jsonObj.optString("data");
        Gson gson = new Gson();
        bean = gson.fromJson(jsonObject.toString(), SignonVerificationBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/forget/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The concatenation turns null values into the text null.
        params.put("mobile", "" + mobile);
        params.put("identification", "" + identification);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
