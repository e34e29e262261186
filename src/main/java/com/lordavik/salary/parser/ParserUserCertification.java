/*
 * GETs the user's bank-account certification details with no parameters. The response's data
 * object is mapped onto UserCertification with Gson and exposed as the public bean field.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.UserCertification;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户认证信息
 */

public class ParserUserCertification implements InterfaceParser {
    public UserCertification bean;


    public ParserUserCertification() {
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // optJSONObject returns null for a missing or non-object data.
        JSONObject personalData = obj.optJSONObject("data");

        // With a null personalData, this call throws out of getDataBase. Otherwise, fields of
        // UserCertification absent from the JSON keep their defaults.
        bean=new Gson().fromJson(personalData.toString(), UserCertification.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/user/certification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
