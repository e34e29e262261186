/*
 * Describes a POST request whose JSON body carries a mobile number, a verification code and a
 * passcode, and reads the reply's boolean data into result. setGetParams returns null because
 * every value travels in the body built by setPostParams. result stays false until getDataBase
 * runs.
 */
package com.lordavik.salary.parser.mobilechange;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证验证码接口
 * 请求协议: post
 * 请求参数:
 * mobile 手机号
 * verification 验证码
 * passcode
 */
public class ParserMobileChangeVerifyVerification implements InterfaceParser {

    public String mobile;
    public String verification;
    public String passcode;

    public ParserMobileChangeVerifyVerification(String mobile, String verification, String passcode) {
        this.mobile = mobile;
        this.verification = verification;
        this.passcode = passcode;
    }

    public boolean result;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optBoolean also accepts the strings true and false. It gives false when data is missing
        // or of another type, so a malformed reply looks the same as a false answer.
        result = jsonObj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/mobile/change/verify/verification?");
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
        JSONObject object = new JSONObject();
        try {
            // put with a null value removes the key, so a null field is left out of the body
            // rather than sent as JSON null.
            object.put("mobile", mobile);
            object.put("verification", verification);
            object.put("passcode", passcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
