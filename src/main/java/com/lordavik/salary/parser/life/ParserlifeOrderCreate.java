/*
 * Creates an order by POSTing a JSON body built from a LifeOrderParam. The response's "data"
 * member is parsed into a WeixinPayBaseBean held in the public bean field. The caller sets the
 * parameter object at construction, and setPostParams reads it when the body is built.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.param.LifeOrderParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserlifeOrderCreate implements InterfaceParser {

    private LifeOrderParam param;
    /**
     * Filled by getDataBase from the reply's "data" member, and null until then or when "data" is
     * missing.
     */
    public WeixinPayBaseBean bean;

    public ParserlifeOrderCreate(LifeOrderParam param) {
        this.param = param;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // A missing "data" gives optString an empty string, which Gson maps to null.
        bean = new Gson().fromJson(json.optString("data"), WeixinPayBaseBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/order?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        // This is a POST whose payload comes from setPostParams, so setGetParams returns null.
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        // The body carries six keys: productId, addressId, itemId, paymentId, quantity and
        // comment.
        JSONObject json = new JSONObject();
        try {
            // param must not be null, because each getter is called directly on it.
            json.put("productId", param.getProductId());
            json.put("addressId", param.getAddressId());
            json.put("itemId", param.getItemId());
            json.put("paymentId", param.getPaymentId());
            json.put("quantity", param.getQuantity());
            json.put("comment", param.getComment());
        } catch (JSONException e) {
            // A JSONException is only printed, and the body built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
