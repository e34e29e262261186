/*
 * Fetches what is needed before a redemption with a GET to the redeem path that carries only the
 * product id as a query value. Gson maps the reply's data member onto LcbRedeemPrepareBean in the
 * public bean field.
 */
package com.lordavik.salary.parser.Financing;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.Financing.LcbRedeemPrepareBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserLcbReddemPrepare implements InterfaceParser {
    public LcbRedeemPrepareBean bean;
    private long productId;

    public ParserLcbReddemPrepare(long productId) {
        this.productId = productId;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        // optString hands back the data member as JSON text, so Gson can parse that text straight
        // into the bean.
        bean = new Gson().fromJson(jObj.optString("data"), LcbRedeemPrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/financing/pgf/redeem?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> param = new HashMap<>();
        param.put("productId", productId + "");
        return param;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
