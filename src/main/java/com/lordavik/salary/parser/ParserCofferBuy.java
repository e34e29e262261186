/*
 * Builds a POST to the coffer buy endpoint whose JSON body carries the money and bankcardId given
 * to the constructor. getDataBase reads the reply's "data" into a GzbResultBean. setPostParams
 * reads both constructor values each time it is called.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserCofferBuy implements InterfaceParser {

    public GzbResultBean gzbResultBean = new GzbResultBean();
    private String money;
    private String bankcardId;


    public ParserCofferBuy(String money, String bankcardId) {
        this.money = money;
        this.bankcardId = bankcardId;
    }


    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // optString returns the data object's JSON text, or "" when the key is absent. Gson gives
        // null for empty input, so gzbResultBean can become null here.
        gzbResultBean = gson.fromJson(jsonObject.optString("data"), GzbResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/buy?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        // Example: money "100.00" and bankcardId "7" produce a body holding those two strings
        // under "money" and "bankcardId". A null argument leaves its key out, because put with a
        // null value removes the mapping.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("money", money);
            jsonObject.put("bankcardId", bankcardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
