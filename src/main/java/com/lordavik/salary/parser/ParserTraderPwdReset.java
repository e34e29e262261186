/*
 * Builds a POST that resets the transaction password from a key id, an encrypted password and a
 * reset token, all fixed at construction. Only the request side carries logic, because getDataBase
 * reads nothing from the reply.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置交易密码
 */

public class ParserTraderPwdReset implements InterfaceParser {
    private String keyId;
    private String encryptedPassword;
    private String resetToken;

    public ParserTraderPwdReset(String keyId, String encryptedPassword, String resetToken) {
        this.keyId = keyId;
        this.encryptedPassword = encryptedPassword;
        this.resetToken = resetToken;
    }

    /**
     * Left empty on purpose: nothing in the reset response is kept on this object.
     */
    @Override
    public void getDataBase(JSONObject obj) throws Exception {

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/transaction-passwords/reset?");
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
        // The body is a three-key JSON string. org.json drops a key whose value is null, so a null
        // constructor argument leaves that field out of the body instead of sending JSON null.
        JSONObject object=new JSONObject();
        try{
            object.put("keyId",keyId);
            object.put("encryptedPassword",encryptedPassword);
            object.put("resetToken",resetToken);
        }catch(JSONException e){
            // A JSONException is only printed, so the method still returns whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        return object.toString();
    }
}
