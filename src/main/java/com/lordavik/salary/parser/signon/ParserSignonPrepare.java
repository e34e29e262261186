/*
 * Fetches, through a GET with no query parameters or body, the reply's data field and parses it
 * into a SignonAgreement. bean remains null until getDataBase is given the reply.
 */
package com.lordavik.salary.parser.signon;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.signon.SignonAgreement;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 准备注册功能,准备获取注册协议内容等信息
 * <p>
 * 请求协议: get
 */
public class ParserSignonPrepare implements InterfaceParser {

    public SignonAgreement bean;

    @Override
    public void getDataBase(JSONObject jsonObj) throws Exception {
        // optString hands Gson the data value as JSON text, or an empty string when data is
        // missing.
        String jsonObject = jsonObj.optString("data");
        Gson gson = new Gson();
        bean = gson.fromJson(jsonObject.toString(), SignonAgreement.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/signon/prepare?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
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
