/*
 * Reads the E宝 balance with a GET request that has no parameters. Gson maps the data field of the
 * reply onto an EBankBalance, which is kept in the public data field.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankBalance;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取E宝余额
 */

public class ParserEBankBalance implements InterfaceParser {



    public EBankBalance data;

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // An absent data key gives an empty string, which Gson turns into null, so callers may see
        // data as null rather than an exception.
        data=new Gson().fromJson(response.optString("data"), EBankBalance.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/balance?");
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
