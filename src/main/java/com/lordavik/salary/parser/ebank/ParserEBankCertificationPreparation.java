/*
 * Asks the server to prepare identity verification with a GET request that has no parameters. The
 * numeric id it returns is kept in the public id field.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * E宝开户---认证准备
 */

public class ParserEBankCertificationPreparation implements InterfaceParser {

    public long id;


    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // data is read as a long. When it is absent or cannot be read as a number, id falls back
        // to 0, the same value a real 0 would give.
        id=response.optLong("data",0);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/pre-verify?");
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
