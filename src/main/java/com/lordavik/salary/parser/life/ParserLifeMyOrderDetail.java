/*
 * Loads the details of one order by number with a GET and maps the response's "data" object into
 * the public shbMyOrderDetail. The order number is the only input, and it fills the path
 * placeholder.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeMyOrderDetail;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserLifeMyOrderDetail implements InterfaceParser {
    private String orderNo;
    public LifeMyOrderDetail shbMyOrderDetail;
    public ParserLifeMyOrderDetail(String orderNo){
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // get throws JSONException when "data" is missing, which stops parsing before Gson runs.
        String jsonData = json.get("data").toString();
        shbMyOrderDetail = new Gson().fromJson(jsonData,LifeMyOrderDetail.class);
    }

    @Override
    public String getUrl() {
        // This calls the v3 order path, unlike the v2 paths used for the order list and card
        // endpoints.
        return ApiUrls.buildFullUrl( "/api2/crowdfunding/v3/order/%s?", orderNo);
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
