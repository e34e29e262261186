/*
 * Asks the server what redeeming part of a product would cost. The constructor stores the product
 * id and amount, and setGetParams turns them into query values for a GET to the calc path.
 * getDataBase maps the reply's data member onto LcbRedeemFeeBean, which the caller reads from the
 * public bean field.
 */
package com.lordavik.salary.parser.Financing;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.Financing.LcbRedeemFeeBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserLcbReddemFee implements InterfaceParser {
    /**
     * Null until getDataBase runs, and replaced each time a reply is parsed.
     */
    public LcbRedeemFeeBean bean;
    private long productId;
    private String vol;

    public ParserLcbReddemFee(long productId, String vol) {
        this.productId = productId;
        this.vol = vol;
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/financing/pgf/redeem/calc?");
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        bean = new Gson().fromJson(jObj.optString("data"), LcbRedeemFeeBean.class);

    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> param = new HashMap<>();
        // The long id becomes decimal text, for example 1024 becomes "1024", while vol is passed
        // through as given.
        param.put("productId", productId + "");
        param.put("vol", vol);
        return param;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
