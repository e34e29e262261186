/*
 * Retrieves agreement information with a GET request that has no parameters. It keeps the phone
 * and tip strings from the reply's data object, each only when its key is present.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求协议接口
 */

public class ParserEBankPreSignInfo implements InterfaceParser {


    public String phone;
    public String tip;


    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // getJSONObject throws when data is missing or not an object. getString would also throw
        // on a missing key, which the has checks prevent, so an absent phone or tip just stays
        // null.
        JSONObject jsonObject = response.getJSONObject("data");
        if (jsonObject.has("phone")) {
            phone = jsonObject.getString("phone");
        }
        if (jsonObject.has("tip")) {
            tip = jsonObject.getString("tip");
        }
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/pre-sign-info?");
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
