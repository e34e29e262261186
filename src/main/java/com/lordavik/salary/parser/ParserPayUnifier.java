/*
 * Starts a payment. The product id, order number and type given to the constructor go out as GET
 * query parameters, and Gson maps the reply's "data" object into the payment bean held in
 * weixinPayBaseBean.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发起支付
 *
 */

public class ParserPayUnifier implements InterfaceParser {
    /**
     * Null until a reply is parsed; getDataBase overwrites it on each successful call.
     */
    public WeixinPayBaseBean weixinPayBaseBean;
    private String productId;
    private String orderNo;
    private String type;

    public ParserPayUnifier(String productId,String orderNo ,String type) {

        this.productId = productId;
        this.orderNo = orderNo;
        this.type = type;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {

        Gson mGson = new Gson();
        // If "data" is absent or not a JSON object, optJSONObject returns null and toString
        // throws. The exception leaves getDataBase and the bean stays as it was.
        weixinPayBaseBean = mGson.fromJson(data.optJSONObject("data").toString(), WeixinPayBaseBean.class);

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/pay/unifier?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("orderNo", orderNo);
        // All three values are sent exactly as given; none is converted or checked here.
        map.put("type",type);
        return map;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
