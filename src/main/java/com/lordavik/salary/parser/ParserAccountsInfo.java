/*
 * Loads the account information with a GET request and maps the data object onto LoginInfoBean
 * with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserAccountsInfo implements InterfaceParser {
    public LoginInfoBean loginInfoBean;
    public boolean result;

    public ParserAccountsInfo() {
        // Created up front so the field is not null before a reply is parsed.
        loginInfoBean = new LoginInfoBean();
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        // Expects data to be a JSON object; its text form is handed to Gson and replaces the bean.
        JSONObject data=obj.optJSONObject("data");
        Gson gson = new Gson();
        loginInfoBean = gson.fromJson(data.toString(), LoginInfoBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/info?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }
}
