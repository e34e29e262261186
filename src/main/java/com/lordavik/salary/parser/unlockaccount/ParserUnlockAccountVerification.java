/*
 * Describes the GET request that asks the unlock-account verification endpoint about a mobile
 * number, and turns the response into a SignonVerificationBean. The constructor fixes the number,
 * setGetParams sends it as the only query parameter, and getDataBase fills bean from the
 * response's data field.
 */
package com.lordavik.salary.parser.unlockaccount;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.signon.SignonVerificationBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserUnlockAccountVerification implements InterfaceParser {
    /**
     * Sent as the "mobile" query parameter.
     */
    public String mobile;
    /**
     * Stays null until getDataBase has run on a response.
     */
    public SignonVerificationBean bean;

    public ParserUnlockAccountVerification(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // The data field is read as text and handed to Gson, so its JSON is parsed a second time
        // into the bean.
        bean = gson.fromJson(jsonObject.optString("data"),
                SignonVerificationBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/safe/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns a null mobile into the text "null", so the map never holds a
        // null value.
        params.put("mobile", mobile + "");
        return params;
    }

    @Override
    public String setPostParams() {
        // A GET request carries no body.
        return null;
    }
}
