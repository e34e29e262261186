/*
 * Prepares an order for one item of a project with a GET, sending itemId and projectId as query
 * values. getDataBase logs the response's "data" text and then parses it into the public bean.
 */
package com.lordavik.salary.parser.life;

import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeOrderPrepareBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserLifeOrderPrepare implements InterfaceParser {
    public LifeOrderPrepareBean bean;
    /**
     * Both ids are longs and are turned into decimal strings only when the query is built.
     */
    private long itemId;
    private long projectId;


    public ParserLifeOrderPrepare(long itemId, long projectId) {
        this.itemId = itemId;
        this.projectId = projectId;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // getString throws JSONException when "data" is missing, so this log line makes "data"
        // required before the tolerant optString below is reached.
        Log.v("prepare:", json.getString("data"));
        bean = new Gson().fromJson(json.optString("data"), LifeOrderPrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/v2/order/prepare?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String,String> params = new HashMap<>();
        // Prepending "" converts the long to text, so itemId 42 becomes "42".
        params.put("itemId",""+itemId);
        params.put("projectId",""+projectId);
        return params;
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
