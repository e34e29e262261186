/*
 * Builds the POST login request. The constructor takes the credentials and an optional device
 * name, and setPostParams packs them with device info into a JSON body. getDataBase maps the
 * response's "data" object into loginInfoBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.LoginInfoBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.config.DeviceInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */

public class ParserLogin implements InterfaceParser {

    public LoginInfoBean loginInfoBean = new LoginInfoBean();
    public boolean result;
    private String username;
    private String password;
    private String deviceName;

    public ParserLogin(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Use this constructor to send deviceName; with the two-argument constructor it stays null.
     */
    public ParserLogin(String username,String password,String deviceName){
        this.username = username;
        this.password = password;
        this.deviceName = deviceName;

    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        Gson mGson = new Gson();
        loginInfoBean = mGson.fromJson(data.optJSONObject("data").toString(), LoginInfoBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/auth/v4/login?");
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
        JSONObject object = new JSONObject();
        try {
            object.put("username",username);
            object.put("password",password);
            // JSONObject.put with a null value removes the key, so when deviceName is null the
            // body has no deviceName field, e.g. {"username":…,"password":…,"deviceInfo":…}.
            object.put("deviceName",deviceName);
            object.put("deviceInfo", DeviceInfo.getManufacturerAndDisplay());
        } catch (JSONException e) {
            // put throws JSONException only for a null key or a non-finite number. On that path
            // the stack trace is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
