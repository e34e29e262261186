/*
 * GETs the available account-certification channels and binds the "data" field to a single
 * PwdResetType with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.traderpwd.PwdResetType;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取重置交易密码类型
 */

public class ParserTraderPwdResetType implements InterfaceParser {
    public PwdResetType resetType;

    public ParserTraderPwdResetType() {
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // optString turns data into text whether it is an object or a string. When data is
        // missing, it yields an empty string, Gson's fromJson returns null for empty input, and
        // resetType ends up null.
        resetType=new Gson().fromJson(obj.optString("data"), PwdResetType.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/certification/channels?");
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
