/*
 * Carries the mobile number as the only GET query parameter and parses the reply's data into a
 * SignonVerificationBean. bean stays null until getDataBase runs.
 */
package com.lordavik.salary.parser.signon;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册验证
 * 请求协议: get
 * 请求参数:
 * mobile 手机号
 */
public class ParserSignonVerification implements InterfaceParser {

    public SignonVerificationBean bean;
    public String mobile;

    public ParserSignonVerification(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optString returns the data object as JSON text, or an empty string when it is missing,
        // for Gson to parse.
        String jsonObject = jsonObj.optString("data");
        Gson gson = new Gson();
        bean = gson.fromJson(jsonObject.toString(), SignonVerificationBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/signon/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenating with an empty string sends a null mobile as the text null.
        params.put("mobile", "" + mobile);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
