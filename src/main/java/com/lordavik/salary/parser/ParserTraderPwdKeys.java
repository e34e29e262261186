/*
 * Requests the RSA key used for transaction passwords with a bodiless POST, and maps the
 * response's data object onto RsaKey with Gson. The key is exposed through the public rsaKey field
 * once getDataBase has run.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.traderpwd.RsaKey;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取交易密码加密用的 RSA 密钥
 */

public class ParserTraderPwdKeys implements InterfaceParser {
    public RsaKey rsaKey;

    public ParserTraderPwdKeys() {
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        JSONObject personalData = obj.optJSONObject("data");

        // Re-serialising data with toString lets Gson bind it, and RsaKey fields absent from the
        // JSON keep their defaults. If data is missing, personalData is null and this line throws.
        rsaKey = new Gson().fromJson(personalData.toString(), RsaKey.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/keys?");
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
        return null;
    }
}
