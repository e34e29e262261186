/*
 * Asks the server whether an account password is correct: the password goes in a POST JSON body
 * and the answer is read into result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 判断登录密码是否正确
 * */
public class ParserAccVerifyPwd implements InterfaceParser {

    private String password;
    public boolean result;

    public ParserAccVerifyPwd(String password) {
        this.password = password;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // result stays false when data is absent or not a boolean, so a refusal and an odd reply
        // look the same to callers.
        result = obj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/verify/password?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject object=new JSONObject();
        try {
            object.put("password",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }
}
