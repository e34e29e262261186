/*
 * Fetches the figures needed before moving money into E宝 with a GET request that has no
 * parameters. It uses the ebank-transfer/in path, the same path ParserEBankTransferin POSTs to,
 * and maps data onto an EBankTransferinPreparation.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankTransferinPreparation;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * E宝 转入准备
 */

public class ParserEBankTransferInPreparation implements InterfaceParser {


    public EBankTransferinPreparation data;
    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // An absent data key gives an empty string, so data ends up null here rather than an
        // exception being thrown.
        data=new Gson().fromJson(response.optString("data"),EBankTransferinPreparation.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/ebank-transfer/in");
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
