/*
 * Lists the redemption ways from the v2 redeem-ways path by GET with no parameters. getDataBase
 * maps the reply's "data" onto a CofferRedeemWaysBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.CofferRedeemWaysBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCofferRedeemWays implements InterfaceParser {

    public CofferRedeemWaysBean cofferRedeemWaysBean = new CofferRedeemWaysBean();

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // Absent "data" gives "" from optString, and Gson returns null for that, replacing the
        // initial empty bean with null.
        cofferRedeemWaysBean = gson.fromJson(jsonObject.optString("data"), CofferRedeemWaysBean.class);
    }

    @Override

    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/redeem/ways/v2?");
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
