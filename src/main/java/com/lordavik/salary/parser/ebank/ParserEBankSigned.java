/*
 * Signs the agreement by POSTing a captcha, fixed at construction, as a JSON body. It reads back a
 * success flag from the reply's data object.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝---签署协议接口
 */

public class ParserEBankSigned implements InterfaceParser {

    private String captcha;
    public boolean success;

    public ParserEBankSigned(String captcha) {
        this.captcha = captcha;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // data is mandatory, since getJSONObject throws when it is missing. A missing success key
        // leaves success false on a fresh instance, so false covers both a refusal and a reply
        // with no flag.
        JSONObject jsonObject = response.getJSONObject("data");
        if (jsonObject.has("success")) {
            success = jsonObject.optBoolean("success");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/sign-protocol?");
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the captcha is sent. A null captcha is removed by put, which leaves {} as the
            // body.
            jsonObject.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }
}
