/*
 * Fetches share information for a card with a GET, putting the card number in the URL path.
 * getDataBase converts the response's "data" member into the public cardShareBean.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeCardShareBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserLifeCardOrderShare implements InterfaceParser {

    /**
     * Stores the constructor's cardId argument, which becomes the path segment in getUrl.
     */
    private String cardNo;

    public ParserLifeCardOrderShare(String cardId) {
        this.cardNo = cardId;
    }

    public LifeCardShareBean cardShareBean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // json.get throws JSONException when "data" is missing. Calling toString on the nested
        // value turns it back into JSON text for Gson.
        String jsonData = json.get("data").toString();
        cardShareBean = new Gson().fromJson(jsonData, LifeCardShareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/v2/order/cards/%s?", cardNo);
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
