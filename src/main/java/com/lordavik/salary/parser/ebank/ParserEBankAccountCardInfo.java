/*
 * Fetches the bank card bound to the E宝 account with a GET request that has no parameters. Gson
 * maps the reply's data field onto an EBankAccountCardInfo, which callers read from the public
 * field after getDataBase has run.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankAccountCardInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * E宝开户---获取银行卡信息
 */

public class ParserEBankAccountCardInfo implements InterfaceParser {


    public EBankAccountCardInfo eBankAccountCardInfo;

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // optString returns an empty string when data is absent, and Gson returns null for empty
        // input, so the field can end up null without an exception.
        eBankAccountCardInfo = new Gson().fromJson(response.optString("data"), EBankAccountCardInfo.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/bankcards");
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
