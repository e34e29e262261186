/*
 * Posts a mobile number, login name, verification token and new password in a JSON body, and
 * stores the reply's boolean data in result. The four values are private and fixed by the
 * constructor. setPostParams builds a fresh body each time it is called, and result stays false
 * until getDataBase handles the reply.
 */
package com.lordavik.salary.parser.retrievepwd;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 * <p>
 * 请求协议: post
 * <p>
 * 请求参数:
 * <p>
 * mobile 手机号
 * verification 验证TOKEN
 * identification 登陆用户名
 * password 密码
 */
public class ParserRetrievePwdReset implements InterfaceParser {

    private String mobile;
    private String identification;
    private String verification;
    private String password;

    public ParserRetrievePwdReset(String mobile, String identification, String verification, String password) {
        this.mobile = mobile;
        this.identification = identification;
        this.verification = verification;
        this.password = password;
    }

    public boolean result;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optBoolean gives false for a missing or non-boolean data, so such replies look the same
        // as a false answer.
        result = jsonObj.optBoolean("data");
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
        JSONObject object = new JSONObject();
        try {
            // A null value makes put drop the key, so that field is absent from the body.
            object.put("mobile", mobile);
            object.put("identification", identification);
            object.put("verification", verification);
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
