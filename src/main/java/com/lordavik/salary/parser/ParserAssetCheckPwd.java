/*
 * Checks a passcode together with an earlier verification value through a POST JSON body, and maps
 * the data object of the reply onto AssetCertifyPwdResultBean.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.AssetCertifyPwdResultBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAssetCheckPwd implements InterfaceParser {
    private String verification;
    private String passcode;
    /**
     * Set up inline so callers see an empty bean until getDataBase replaces it.
     */
    public AssetCertifyPwdResultBean pwdResultBean = new AssetCertifyPwdResultBean();

    public ParserAssetCheckPwd(String verification, String passcode) {
        this.verification = verification;
        this.passcode = passcode;
    }

    @Override
    public void getDataBase(JSONObject object) throws Exception {
        JSONObject data = object.optJSONObject("data");
        Gson gson = new Gson();
        // Gson builds a new bean from the text of the data object.
        pwdResultBean = gson.fromJson(data.toString(), AssetCertifyPwdResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/assets/verify/passcode?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        JSONObject postParam = new JSONObject();
        // A JSONException is only logged, leaving the body with whatever fields were put before
        // it.
        try {
            postParam.put("passcode", passcode);
            postParam.put("verification", verification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParam.toString();
    }
}
