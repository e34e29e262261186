/*
 * Fetches the account's bank cards with a GET request that has no parameters, and maps the data
 * object onto AccountsBankCardsBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.AccountsBankCardsBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 银行卡信息
 */
public class ParserBankCardsInfo implements InterfaceParser {

    /**
     * Stays null until getDataBase runs, since nothing sets it at construction.
     */
    public AccountsBankCardsBean accountsBankCardsBean;


    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        JSONObject dataObj = obj.optJSONObject("data");

        Gson gson = new Gson();
        accountsBankCardsBean   = gson.fromJson(dataObj.toString(), AccountsBankCardsBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/v3/bankcards?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }
}
