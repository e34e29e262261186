/*
 * Builds the POST request that resets the account password, sending the current, new and
 * confirmation passwords as a JSON body, and reads a boolean outcome from data.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAccResetPwd implements InterfaceParser {

    private  String newPassword;
    private  String password;
    private  String confirmPassword;
    public boolean result;

    /**
     * The first argument is stored as password, not newPassword; callers pass the current, new and
     * then the confirmation password.
     */
    public ParserAccResetPwd(String passWord,String newPassword,String confirmPassword) {
        this.newPassword = newPassword;
        this.password = passWord;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // optBoolean gives false when data is missing or not a boolean, so false also covers an
        // unexpected reply.
        result = obj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/reset/password?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only logged, so the body may then hold fewer than the three fields.
        try {
            jsonObject.put("newPassword",newPassword);
            jsonObject.put("password",password);
            jsonObject.put("confirmPassword",confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }
}
