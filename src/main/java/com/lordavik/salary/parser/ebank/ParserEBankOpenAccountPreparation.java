/*
 * Loads the data needed before opening an account with a GET request that has no parameters. Gson
 * maps the reply's data field onto an EBankOpenAccountPreparation, kept in data.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankOpenAccountPreparation;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * E宝开户--开户准备
 */

public class ParserEBankOpenAccountPreparation implements InterfaceParser {

    public EBankOpenAccountPreparation data;

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // Parsing the string form of data means a missing key gives an empty string, which Gson
        // maps to null instead of throwing.
        data=new Gson().fromJson(response.optString("data"),EBankOpenAccountPreparation.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/preparation");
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
