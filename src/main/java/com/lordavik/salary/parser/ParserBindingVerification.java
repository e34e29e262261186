/*
 * Describes a GET to the account binding verification endpoint with no query map and no body.
 * getDataBase then copies two numbers from the response's "data" object into public fields, which
 * callers read after it runs.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserBindingVerification implements InterfaceParser {

    public int coolDown;   //等待验证码时间
    public long expired;   //过期时间

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // If "data" is absent or not an object, optJSONObject gives null and the next line throws
        // out of getDataBase. A present object that lacks a key leaves that field at 0.
        JSONObject dataObject = jsonObject.optJSONObject("data");

        coolDown = dataObject.optInt("coolDown");
        expired = dataObject.optLong("expired");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/binding/verification?");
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
