/*
 * Changes an existing transaction password with a PUT that carries one key id plus the new and old
 * encrypted passwords. The server's boolean answer from data is stored in result.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改交易密码
 */

public class ParserTraderPwdUpdate implements InterfaceParser {
    private String keyId;
    private String newEncryptedPassword;
    private String oldEncryptedPassword;
    public boolean result;

    public ParserTraderPwdUpdate( String keyId,
                                 String newEncryptedPassword,
                                 String oldEncryptedPassword) {
        this.keyId = keyId;
        this.newEncryptedPassword = newEncryptedPassword;
        this.oldEncryptedPassword = oldEncryptedPassword;
    }


    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // optBoolean yields false when data is missing or not a boolean, so a malformed reply
        // looks the same as an explicit false. The string "true" is coerced to true.
        result=obj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/transaction-passwords?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.PUT;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject object=new JSONObject();
        try{
            // A single keyId is sent for both passwords. The order of the two password keys does
            // not matter in the JSON, but the names must match what the server expects.
            object.put("keyId",keyId);
            object.put("newEncryptedPassword",newEncryptedPassword);
            object.put("oldEncryptedPassword",oldEncryptedPassword);
        }catch(JSONException e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
