/*
 * Requests an SMS verification code by POSTing a certification channel type and a mobile number.
 * The reply's coolDown and expired values are read into public fields.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取短信验证码
 */

public class ParserTraderPwdVerification implements InterfaceParser {
    /**
     * coolDown and expired stay 0 until getDataBase reads a response.
     */
    public  int coolDown;
    public long expired;
    public String mobile;
    private int type;//	账户认证渠道

    public ParserTraderPwdVerification( int type,String mobile) {
        this.mobile = mobile;
        this.type = type;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        // A reply without a "data" object leaves personalData null, and the next line throws.
        JSONObject personalData = obj.optJSONObject("data");

        // optInt and optLong return 0 for absent keys, so a missing value looks the same as an
        // explicit 0.
        coolDown=personalData.optInt("coolDown");
        expired=personalData.optLong("expired");

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/certification/verification?");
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
        JSONObject object=new JSONObject();
        try{
            // type is sent as a string, for example 1 becomes "1", in the same way as
            // ParserTraderPwdResetToken.
            object.put("type",type+"");
            object.put("mobile",mobile);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
