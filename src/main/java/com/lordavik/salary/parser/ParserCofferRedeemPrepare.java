/*
 * Loads the information needed before a redemption, by GET with no parameters. getDataBase maps
 * the reply's "data" onto a CofferRedeemPrepareBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.CofferRedeemPrepareBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCofferRedeemPrepare implements InterfaceParser {

    public CofferRedeemPrepareBean cofferRedeemPrepareBean = new CofferRedeemPrepareBean();

    public ParserCofferRedeemPrepare() {
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // optString gives the data object's JSON text. If the key is absent it gives "", for which
        // Gson returns null, so the field can end up null.
        cofferRedeemPrepareBean = gson.fromJson(jsonObject.optString("data"), CofferRedeemPrepareBean.class);
    }

    @Override

    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/redeem/prepare?");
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
