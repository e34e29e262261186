/*
 * Reads the basic coffer figures by GET with no parameters. getDataBase maps the response's "data"
 * object onto a CofferBasicBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.CofferBasicBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCofferBasic implements InterfaceParser {

    /**
     * Keeps an empty bean until a successful parse swaps in a new instance. Holders of the old
     * reference do not see the new data.
     */
    public CofferBasicBean cofferBasicBean = new CofferBasicBean();


    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        cofferBasicBean = gson.fromJson(dataObject.toString(), CofferBasicBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/coffer/basic?");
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
