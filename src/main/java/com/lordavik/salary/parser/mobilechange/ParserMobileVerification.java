/*
 * Sends only the login name as a query parameter and parses the reply's data into a
 * SignonVerificationBean. It mirrors ParserMobileChangeVerification without the mobile parameter.
 * bean stays null until getDataBase is called with the reply.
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
 * 验证新手机号
 * <p>
 * 请求协议: get 请求参数: identification 登陆用户名
 */
public class ParserMobileVerification implements InterfaceParser {

    public String identification;

    public ParserMobileVerification(String identification) {
        this.identification = identification;
    }

    public SignonVerificationBean bean;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optString returns data as JSON text, or an empty string when data is missing, and Gson
        // then parses that text.
        String jsonObject = jsonObj.optString("data");
        Gson gson = new Gson();
        bean = gson.fromJson(jsonObject.toString(), SignonVerificationBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/mobile/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Because of the string concatenation, a null identification is sent as the text null.
        params.put("identification", "" + identification);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
