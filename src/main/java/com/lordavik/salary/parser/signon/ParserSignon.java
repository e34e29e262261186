/*
 * Registers an account by posting a name, mobile number, login name, verification code and
 * password in a JSON body, then parses the reply's data object into a LoginInfoBean. The five
 * values are set once in the constructor. getDataBase fills loginInfoBean only and leaves
 * signonBean as it is.
 */
package com.lordavik.salary.parser.signon;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.bean.signon.SignonBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 * 请求协议: post
 * 请求参数:
 * mobile 手机号
 * verification 验证码
 * identification 登陆用户名
 * password 登陆密码
 * name 姓名
 */
public class ParserSignon implements InterfaceParser {

    private String name;
    private String mobile;
    private String identification;
    private String verification;
    private String password;

    public ParserSignon(String name, String mobile, String identification, String verification, String password) {
        this.name = name;
        this.mobile = mobile;
        this.identification = identification;
        this.verification = verification;
        this.password = password;
    }

    @Deprecated
    public SignonBean signonBean;
    public LoginInfoBean loginInfoBean;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optJSONObject returns null when data is missing or not an object. The following toString
        // then throws NullPointerException, which leaves loginInfoBean unset and propagates
        // through the throws clause of getDataBase.
        loginInfoBean = new Gson().fromJson(jsonObj.optJSONObject("data").toString(), LoginInfoBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/signon?");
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
            // put removes keys whose value is null rather than writing JSON null, so the body can
            // lack some of the five fields.
            object.put("name", name);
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
