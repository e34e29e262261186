/*
 * Posts a name, mobile number, identification and verification code in a JSON body and reads the
 * reply's boolean data into result. The request values are set once through the constructor.
 * result is false until getDataBase succeeds.
 */
package com.lordavik.salary.parser.signon;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册人员验证功能
 * <p>
 * 请求协议: post 请求参数:
 * name 名字
 * mobile 手机号
 * identification 身份证号
 * verification 验证码
 */
public class ParserSignonVerifySAP implements InterfaceParser {

    private String name;
    private String mobile;
    private String identification;
    private String verification;

    public ParserSignonVerifySAP(String name, String mobile, String identification, String verification) {
        this.name = name;
        this.mobile = mobile;
        this.identification = identification;
        this.verification = verification;
    }

    /*
     * {"data":true}
     */
    public boolean result;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // Unlike the optBoolean calls in the other parsers, getBoolean throws JSONException when
        // data is missing or cannot be read as a boolean. Such a reply therefore fails getDataBase
        // instead of yielding false.
        result = jsonObj.getBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/signon/verify/sap?");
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
            // A null value makes put remove the key, so that field is left out of the body.
            object.put("name", name);
            object.put("mobile", mobile);
            object.put("identification", identification);
            object.put("verification", verification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
