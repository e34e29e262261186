/*
 * Describes a GET request that carries a mobile number and a login name as query parameters, and
 * parses the reply's data field into a SignonVerificationBean. The URL, method and parameter
 * getters describe the request. getDataBase must run on the reply before bean is read, since bean
 * is null until then.
 */
package com.lordavik.salary.parser.mobilechange;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更换手机号验证功能
 * <p>
 * 请求协议: get 请求参数: mobile 手机号, identification 登陆用户名
 */
public class ParserMobileChangeVerification implements InterfaceParser {

    public SignonVerificationBean bean;
    public String mobile;
    public String identification;

    public ParserMobileChangeVerification(String mobile, String identification) {
        this.mobile = mobile;
        this.identification = identification;
    }

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optString returns data as JSON text whether it holds an object or a string, and returns
        // an empty string if data is missing.
        String jsonObject = jsonObj.optString("data");
        Gson gson = new Gson();
        bean = gson.fromJson(jsonObject.toString(), SignonVerificationBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/mobile/change/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Prefixing with an empty string sends a null value as the text null.
        params.put("mobile", "" + mobile);
        params.put("identification", "" + identification);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
