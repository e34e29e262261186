/*
 * Deletes one emergency contact with a DELETE request aimed at its id and keeps the boolean "data"
 * from the reply in delsucceed.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 商业险-删除紧急联系人
 */

public class ParserTopContactsDel implements InterfaceParser {
    public boolean delsucceed;
    private long id;

    public ParserTopContactsDel(long id){
        this.id = id;
    }



    @Override
    public int getHttpMethod() {
        return Request.Method.DELETE;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        try{
            // optBoolean gives false for a missing or non-boolean value, so delsucceed is false
            // whenever the reply does not say true.
            delsucceed = data.optBoolean("data");
        }catch (Exception e){
            delsucceed = false;
        }
    }

    @Override
    public String getUrl() {
        // The id is handed to buildFullUrl together with a path that holds a %s placeholder.
        return ApiUrls.buildFullUrl("/api2/insurance/contacts/%s?",id);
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
