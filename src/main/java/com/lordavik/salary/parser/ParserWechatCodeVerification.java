/*
 * Checks a binding verification code with a GET and stores the server's boolean answer in result.
 * The code is passed as a query parameter, not in a body.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserWechatCodeVerification implements InterfaceParser {
    public String verification;
    public boolean result;

    public ParserWechatCodeVerification(String verification) {
        this.verification = verification;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        // optBoolean returns false when data is missing or not a boolean, which looks the same as
        // a rejected code.
        result=obj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/binding/verify/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        // The URL carries no query of its own, so this map is the only source of the verification
        // parameter. A fresh map is built on each call.
        Map<String, String> map=new HashMap<String,String>();
        map.put("verification",verification);
        return map;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
