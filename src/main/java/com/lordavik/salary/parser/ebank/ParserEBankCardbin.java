/*
 * Identifies a bank card number by sending it as the card query parameter of a GET request. Gson
 * maps the reply's data field onto an EBankCardBean. The number is fixed at construction and has
 * no setter, so each card needs its own instance.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * E宝---识别卡号
 */

public class ParserEBankCardbin implements InterfaceParser {
    private String card;

    public ParserEBankCardbin(String bankCard) {
        card = bankCard;
    }

    public EBankCardBean data;

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        data = new Gson().fromJson(response.optString("data"), EBankCardBean.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/card-bin?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        // A new map holding only card is built on every call. A null card is stored as a null
        // value under that key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("card", card);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
