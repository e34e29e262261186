/*
 * Asks the server for transaction-control settings for one action and maps the response's data
 * object into a FundControlBean kept in a public field. The action string is the only query
 * parameter, and there is no request body.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundControlBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基金交易控制
 */

public class ParserFundControl implements InterfaceParser{

    private String action;
    public FundControlBean fundControlBean = new FundControlBean();

    public ParserFundControl(String action) {
        this.action = action;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        Gson gson = new Gson();
        // A missing or non-object data member makes optJSONObject return null, and this line then
        // throws.
        fundControlBean = gson.fromJson(json.optJSONObject("data").toString(), FundControlBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/transaction-control?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The action is passed through unchanged; a null action is stored as a null map value.
        params.put("action", action);
        return params;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
