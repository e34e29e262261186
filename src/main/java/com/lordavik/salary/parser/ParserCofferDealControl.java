/*
 * Queries the coffer deal control state by GET, sending the constructor's action as the only query
 * parameter. getDataBase maps the response's "data" object onto a CofferDealControlBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.CofferDealControlBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserCofferDealControl implements InterfaceParser {

    public CofferDealControlBean cofferDealControlBean = new CofferDealControlBean();

    /**
     * Fixed at construction; each call to setGetParams sends this same value.
     */
    private String action;


    public ParserCofferDealControl(String action) {
        this.action = action;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // If "data" is absent or not an object this is null, and the following toString throws out
        // of getDataBase.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        cofferDealControlBean = gson.fromJson(dataObject.toString(), CofferDealControlBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/deal/control?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // A null action is kept as a null value, since HashMap accepts null values.
        paramsMap.put("action", action);
        return paramsMap;
    }

    @Override
    public String setPostParams() {
        return null;
    }


}
