/*
 * Fetches the unlocking contact page through a GET request with no parameters and keeps the footer
 * text from the response. The tips field is set only after getDataBase has run on a response.
 */
package com.lordavik.salary.parser.unlockaccount;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserUnlockTips implements InterfaceParser {
    public String mobile;
    public String tips;

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        JSONObject data = jsonObject.optJSONObject("data");
        // getString throws when the key is missing, so the has check keeps a response without
        // footerTips from failing, and tips then stays null.
        if (data.has("footerTips")) {
            tips = data.getString("footerTips");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/contacts/unlocking?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        // The request sends neither query parameters nor a body.
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
