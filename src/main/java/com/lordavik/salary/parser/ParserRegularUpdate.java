/*
 * Changes an existing regular plan with a PUT. The plan id goes into both the URL path and the
 * JSON body, alongside password, date and amount. The reply's "data" object supplies a tips
 * string.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定投计划修改
 */

public class ParserRegularUpdate implements InterfaceParser {

    public String tips;
    private String password;
    private long date;
    private long id;
    private String amount;

    public ParserRegularUpdate(long id, String password, long date, String amount) {
        this.amount = amount;
        this.password = password;
        this.id = id;
        this.date = date;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.PUT;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {


        // optString gives "" when tips is absent. A missing "data" object makes this line throw,
        // and tips is left unchanged.
        tips = data.optJSONObject("data").optString("tips");




    }

    @Override
    public String getUrl() {
        // id and "?" are added after buildFullUrl returns, so id 7 gives buildFullUrl's output
        // plus "7?".
        return ApiUrls.buildFullUrl("/api2/coffer/aip/buy/") + id + "?";
    }

    @Override
    public String setPostParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("password", password);
            object.put("date", date);
            // amount is written as a JSON string, while date and id are JSON numbers, e.g.
            // {"password":…,"date":…,"amount":"200","id":7}.
            object.put("amount", amount);
            object.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return object.toString();
    }
}
