/*
 * Sets the transaction password for the first time by POSTing a key id and an encrypted password.
 * The server's boolean answer from data is stored in result. ParserTraderPwdUpdate sends a PUT to
 * the same URL, so the method alone tells a first setup from a change.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次交易密码设置
 */

public class ParserTraderPwdSet implements InterfaceParser {
    private String keyId;
    private String encryptedPassword;
    public boolean result;

    public ParserTraderPwdSet( String keyId,
                              String encryptedPassword) {
        this.keyId = keyId;
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // getBoolean throws a JSONException when data is missing or not coercible, unlike
        // optBoolean in the sibling classes. Such a response therefore surfaces as an exception
        // rather than as result=false. The strings "true" and "false" are still accepted.
        result=obj.getBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/transaction-passwords?");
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
            // A null keyId or encryptedPassword is dropped from the body by org.json rather than
            // sent as null.
            object.put("keyId",keyId);
            object.put("encryptedPassword",encryptedPassword);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
