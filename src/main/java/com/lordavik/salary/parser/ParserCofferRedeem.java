/*
 * Builds a POST to the coffer redeem endpoint whose JSON body carries money, bankcardId, password
 * and realTime. getDataBase reads the reply's "data" into a GzbResultBean. With the no-arg
 * constructor all four fields stay null, and setPostParams then returns "{}", because put with a
 * null value adds no key.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.GzbResultBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserCofferRedeem implements InterfaceParser {

    public GzbResultBean gzbResultBean = new GzbResultBean();

    private String money;
    private String bankcardId;
    private String password;
    /**
     * Boxed so the no-arg constructor can leave it null. The four-argument constructor boxes its
     * primitive argument into it.
     */
    private Boolean realTime;

    public ParserCofferRedeem() {

    }

    public ParserCofferRedeem(String money, String bankcardId, String password, boolean realTime) {
        this.money = money;
        this.bankcardId = bankcardId;
        this.password = password;
        this.realTime = realTime;
    }


    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // When "data" is absent, optString gives "" and Gson returns null, so gzbResultBean can
        // become null here.
        gzbResultBean = gson.fromJson(jsonObject.optString("data"), GzbResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/redeem?");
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
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("money", money);
            jsonObject.put("bankcardId", bankcardId);
            jsonObject.put("password", password);
            // realTime goes into the body as a JSON boolean such as true, not as text.
            jsonObject.put("realTime", realTime);
        } catch (JSONException e) {
            // Only the stack trace is printed; the keys added before the failure are still
            // returned as the body.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
