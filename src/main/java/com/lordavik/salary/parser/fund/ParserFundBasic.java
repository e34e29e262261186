/*
 * Fetches basic fund information with a parameterless GET and replaces the public FundBasicBean
 * with one mapped from the response's data object.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundBasicBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基金基本信息
 */

public class ParserFundBasic implements InterfaceParser{

    public FundBasicBean fundBasicBean = new FundBasicBean();

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        Gson gson = new Gson();
        // Requires data to be a JSON object. Otherwise optJSONObject gives null, toString throws,
        // and the earlier bean stays in place.
        fundBasicBean = gson.fromJson(json.optJSONObject("data").toString(), FundBasicBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/basic?");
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
