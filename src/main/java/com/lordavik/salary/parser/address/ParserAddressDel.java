/*
 * Deletes one address by sending a DELETE for the id given to the constructor, then records the
 * boolean the server returns under data.
 */
package com.lordavik.salary.parser.address;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserAddressDel implements InterfaceParser {

    public boolean result;

    private String id;

    public ParserAddressDel(String id) {

        this.id = id;

    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        // optBoolean yields false when data is missing or not a boolean.
        result = jObj.optBoolean("data");
    }

    @Override
    public String getUrl() {
        // The id is passed for the %s in the path, and setGetParams also adds it as a query value.
        return ApiUrls.buildFullUrl("/api2/user/address/%s?", id);
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", id);
        return param;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.DELETE;
    }

}
