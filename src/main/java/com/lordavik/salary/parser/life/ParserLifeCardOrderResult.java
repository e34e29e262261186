/*
 * Loads the result of a life-card order by its order number with a GET. The order number goes into
 * the URL path. getDataBase maps the whole response object into the public succDataBean.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeCardSuccDataBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserLifeCardOrderResult implements InterfaceParser {
    private String orderNo;
    public LifeCardSuccDataBean succDataBean;

    public ParserLifeCardOrderResult(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // The entire response is parsed, not just its "data" member, so LifeCardSuccDataBean must
        // mirror the top-level JSON.
        succDataBean = new Gson().fromJson(json.toString(), LifeCardSuccDataBean.class);
    }

    @Override
    public String getUrl() {
        // orderNo is passed to fill the %s placeholder in the path. No query parameters are added.
        return ApiUrls.buildFullUrl("/api2/crowdfunding/v2/success/%s?", orderNo);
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
