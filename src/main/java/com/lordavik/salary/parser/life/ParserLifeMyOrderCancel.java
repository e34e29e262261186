/*
 * Cancels an order by POSTing to a URL that carries the order number, with no body. It records the
 * server's boolean reply in the public response field.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserLifeMyOrderCancel implements InterfaceParser {
    private String orderNo;
    /**
     * Holds the "data" flag from the reply and stays false until getDataBase runs.
     */
    public boolean response;

    public ParserLifeMyOrderCancel(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // getBoolean throws JSONException if "data" is absent or not a boolean, so response is
        // only set on a well-formed reply.
        response = json.getBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/order/cancel/%s?", orderNo);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }
}
