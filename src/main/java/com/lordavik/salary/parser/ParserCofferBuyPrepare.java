/*
 * Loads what the buy screen needs before a purchase, by GET with no parameters. getDataBase maps
 * the response's "data" object onto a CofferBuyPrepareBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.CofferBuyPrepareBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCofferBuyPrepare implements InterfaceParser {

    public CofferBuyPrepareBean cofferBuyPrepareBean = new CofferBuyPrepareBean();

    public ParserCofferBuyPrepare() {
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // A missing or non-object "data" gives null, and the toString call below then throws,
        // leaving the empty initial bean unchanged.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        cofferBuyPrepareBean = gson.fromJson(dataObject.toString(), CofferBuyPrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/buy/prepare?");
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
