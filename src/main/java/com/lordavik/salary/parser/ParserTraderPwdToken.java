/*
 * Exchanges an encrypted transaction password for a transaction token with a POST. The body also
 * carries a business value, which this class passes through without interpreting. The response's
 * data is mapped onto TraderPwdTokenBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取交易令牌
 */

public class ParserTraderPwdToken implements InterfaceParser {
    private String keyId;
    private String encryptedPassword;
    private String business;

    /**
     * Starts as an empty bean so reading it before a response gives a non-null object. getDataBase
     * replaces it.
     */
    public TraderPwdTokenBean traderPwdTokenBean=new TraderPwdTokenBean();

    public ParserTraderPwdToken( String keyId,
                                 String encryptedPassword,
                                 String business) {
        this.keyId = keyId;
        this.encryptedPassword = encryptedPassword;
        this.business = business;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // When data is missing, optString yields an empty string and Gson returns null, so the
        // field becomes null despite its initial empty bean.
        traderPwdTokenBean=new Gson().fromJson(obj.optString("data"), TraderPwdTokenBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/transaction-tokens?");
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
        // The body has three keys: keyId, encryptedPassword and business. Any of them that is null
        // is left out of the JSON.
        JSONObject object=new JSONObject();
        try{
            object.put("keyId",keyId);
            object.put("encryptedPassword",encryptedPassword);
            object.put("business",business);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
