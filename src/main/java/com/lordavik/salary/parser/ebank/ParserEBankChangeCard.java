/*
 * Replaces the card bound to the E宝 account with a PUT to the same path that
 * ParserEBankAccountCardInfo reads with GET. The body carries the new card number, bank id, phone
 * and captcha. The reply's data object supplies a success flag and a tip, each set only when its
 * key is present.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝更换银行卡
 */

public class ParserEBankChangeCard implements InterfaceParser {

    private String newBankcard;
    private String bankId;
    private String phone;
    private String captcha;
    public boolean success;
    public String tips;

    public ParserEBankChangeCard(String newBankCard,String bankId,String phone,String captcha) {
        this.newBankcard = newBankCard;
        this.bankId=bankId;
        this.phone=phone;
        this.captcha=captcha;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // data is required, since getJSONObject throws if it is absent or not an object. After
        // such a throw, success stays false on a fresh instance.
        JSONObject jsonObject = response.getJSONObject("data");
        if (jsonObject.has("success")) {
            success = jsonObject.optBoolean("success");
        }
        if (jsonObject.has("tips")) {
            tips = jsonObject.optString("tips");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/bankcards");
    }

    @Override
    public String setPostParams() {
        // Keys follow the server's spelling, for example newBankcard with a lower-case c. A null
        // argument makes put remove that key, so it is left out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newBankcard", newBankcard);
            jsonObject.put("bankId", bankId);
            jsonObject.put("phone", phone);
            jsonObject.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @Override
    public int getHttpMethod() {
        // The method, PUT rather than GET, is the only thing that separates this call from the
        // card-info lookup on the same path.
        return Request.Method.PUT;
    }


    @Override
    public Map<String, String> setGetParams() {
        return null;
    }
}
