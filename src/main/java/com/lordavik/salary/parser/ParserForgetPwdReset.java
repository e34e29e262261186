/*
 * Submits a forgotten-password reset as a POST whose JSON body holds the five values passed to the
 * constructor. getDataBase reads the reply's "data" as a boolean into result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserForgetPwdReset implements InterfaceParser {


    public boolean result; // true成功，false失败。
    private String identification, mobile, verification, password, confirmPassword;

    public ParserForgetPwdReset(String identification, String mobile, String verification, String password, String confirmPassword) {
        this.identification = identification;
        this.mobile = mobile;
        this.verification = verification;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optBoolean gives false when "data" is absent or not boolean-like, so a reply without the
        // key counts as failure. The text "true" is read as true.
        result = jsonObject.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/forget/reset?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        // Each field becomes a string property of the body under its own name. A null value leaves
        // its key out, because put with null removes the mapping.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identification", identification);
            jsonObject.put("mobile", mobile);
            jsonObject.put("verification", verification);
            jsonObject.put("password", password);
            jsonObject.put("confirmPassword", confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
