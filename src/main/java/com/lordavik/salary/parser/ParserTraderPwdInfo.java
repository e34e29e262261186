/*
 * Sends a parameterless GET that asks whether a transaction password exists, then reads one flag
 * from the response. A caller takes the URL and method from this object, hands the response JSON
 * to getDataBase, and then reads hasTransactionPassword.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 交易密码信息
 */

public class ParserTraderPwdInfo implements InterfaceParser {
    public boolean hasTransactionPassword;

    public ParserTraderPwdInfo() {
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        // If the response has no "data" object, personalData is null and the next line throws out
        // of getDataBase.
        JSONObject personalData = obj.optJSONObject("data");

        // optBoolean returns false when the key is absent or not a boolean, so a missing flag
        // reads as no password.
        hasTransactionPassword=personalData.optBoolean("hasTransactionPassword");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/transaction-passwords/info?");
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
