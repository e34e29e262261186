/*
 * Fetches the outcome of identity verification by POSTing an id given at construction as a JSON
 * body. It reads a status code and a tip text from the reply's data object. Each field is set only
 * when its key is present.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝开户-获取认证结果
 */

public class ParserEBankCertificationResult implements InterfaceParser {

    private String id;
    public int status;
    public String tips;

    public ParserEBankCertificationResult(String id) {
        this.id=id;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // getJSONObject throws a JSONException when data is missing or not an object, so
        // getDataBase fails instead of leaving defaults.
        JSONObject data = response.getJSONObject("data");
        // The has checks mean an absent key leaves status at 0 and tips at null on a fresh
        // instance. A null id makes put drop the key, which sends {}.
        if (data.has("status")) {
            status = data.optInt("status");
        }
        if (data.has("tips")) {
            tips = data.optString("tips");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/verify");
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }
}
