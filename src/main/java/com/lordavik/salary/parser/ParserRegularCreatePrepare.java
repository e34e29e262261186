/*
 * Fetches the data needed before a regular plan is created, using a GET with no parameters, and
 * maps the reply's "data" object into cofferBuyPrepareBean.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.CofferBuyPrepareBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 定投计划 计划创建前的准备
 */

public class ParserRegularCreatePrepare implements InterfaceParser {

    /**
     * Holds a default CofferBuyPrepareBean until a reply is parsed, so it is never null before
     * getDataBase runs.
     */
    public CofferBuyPrepareBean cofferBuyPrepareBean = new CofferBuyPrepareBean();

    public ParserRegularCreatePrepare() {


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
    public void getDataBase(JSONObject data) throws Exception {

        JSONObject object = data.optJSONObject("data");

        Gson mGson = new Gson();

        // object is null when "data" is missing or not an object; toString then throws and the
        // default bean is kept.
        cofferBuyPrepareBean = mGson.fromJson(object.toString(), CofferBuyPrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/aip/buy/prepare?");
    }

    @Override
    public String setPostParams() {

        return null;
    }
}
