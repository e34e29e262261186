/*
 * Requests a fund redemption as a POST whose JSON body carries the amount and a realTime flag. It
 * then maps the response's data member into a FundResultBean held in a public field.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundResultBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金申请赎回
 */

public class ParserFundRedeem implements InterfaceParser {

    private Boolean realTime;
    private String money;
    public FundResultBean fundResultBean = new FundResultBean();

    /**
     * Leaves money and realTime null. JSONObject.put drops a key whose value is null, so an
     * instance built this way posts an empty object {}.
     */
    public ParserFundRedeem() {}

    public ParserFundRedeem(String money, boolean realTime){
        this.money = money;
        this.realTime = realTime;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        Gson gson = new Gson();
        fundResultBean = gson.fromJson(json.optString("data"), FundResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/redeem?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("money", money);
            // realTime is boxed, so with the two-argument constructor it is always present; for
            // example, money "50" and true give {"money":"50","realTime":true}.
            jsObj.put("realTime", realTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }
}
