/*
 * Builds the POST request that submits identity details and a verification code to the account
 * verify endpoint, and reads back the id it returns. The constructor stores the five inputs,
 * setPostParams writes them as one JSON body, and getDataBase fills id from the response's data
 * object.
 */
package com.lordavik.salary.parser.unlockaccount;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 认证账户
public class ParserUnlockAccountVerifyVerification implements InterfaceParser {
    public String mobile;
    public String verification;
    public String name;
    public String card;
    /**
     * Stays 0 unless the response data contains an "id".
     */
    public long id;
    public String identification;

    /**
     * The parameters map onto differently named fields: phoneNum goes to mobile, idCard to card
     * and verificationCode to verification.
     */
    public ParserUnlockAccountVerifyVerification(String name, String identification, String phoneNum, String
            idCard, String verificationCode) {
        this.name = name;
        this.card = idCard;
        this.mobile = phoneNum;
        this.identification = identification;
        this.verification = verificationCode;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        JSONObject data = jsonObject.optJSONObject("data");
        // The has check leaves id at its previous value when the key is absent, instead of letting
        // optLong write its default of 0.
        if (data.has("id")) {
            id = data.optLong("id");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/safe/verify");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("verification", verification);
            jsonObject.put("name", name);
            jsonObject.put("card", card);
            jsonObject.put("identification", identification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, with mobile "123" and code "9" the body holds "mobile":"123" and
        // "verification":"9" next to name, card and identification.
        return jsonObject.toString();
    }

    @Override
    public Map<String, String> setGetParams() {
        // Every field goes in the JSON body, so no query parameters are added.
        return null;
    }
}
