/*
 * Submits a fund purchase for a money amount as a POST whose JSON body holds only that amount. It
 * then maps the response's data member into a FundResultBean kept in a public field.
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
 * 基金购买
 */

public class ParserFunBuy implements InterfaceParser {

    private String money;
    public FundResultBean fundResultBean = new FundResultBean();

    public ParserFunBuy(String money){
        this.money = money;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        Gson gson = new Gson();
        // optString hands Gson the data member as JSON text, so an object there is parsed from its
        // serialized form.
        fundResultBean = gson.fromJson(json.optString("data"), FundResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/buy?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject jsObj = new JSONObject();
        try {
            // money is sent as a JSON string exactly as passed in, with no numeric conversion; for
            // example, "100.00" goes out as {"money":"100.00"}.
            jsObj.put("money", money);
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
