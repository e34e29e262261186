/*
 * Requests a verification code for a phone number by POSTing a JSON body with type and phone. It
 * then reads back the cool-down and expiry that the server returns. Both inputs are fixed at
 * construction, and coolDown and expired hold values only after getDataBase has run.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝开户---发送验证码 获取验证信息
 */

public class ParserEBankAccountVerification implements InterfaceParser {
    private int type;
    public String mobile;

    // 校验信息
    public int coolDown;//下次获取验证码的冷却时间
    public long expired;//验证码失效时间

    public ParserEBankAccountVerification(int type,String mobile) {
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // data must be a JSON object: if it is missing, optJSONObject returns null and the next
        // line throws, and getDataBase passes that on. optInt and optLong fall back to 0 when a
        // key is absent.
        JSONObject jsonObject = response.optJSONObject("data");
        coolDown = jsonObject.optInt("coolDown");
        expired = jsonObject.optLong("expired");
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/captcha");
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // type is sent as a string, so 2 becomes "2". A null mobile makes put remove the phone
            // key, so it is left out of the body.
            jsonObject.put("type", type+"");
            jsonObject.put("phone", mobile);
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
