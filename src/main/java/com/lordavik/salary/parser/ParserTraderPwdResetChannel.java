/*
 * Fetches the list of ways a transaction password can be reset with a plain GET. The "data" array
 * is turned into PwdResetChannel objects with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.traderpwd.PwdResetChannel;
import com.lordavik.salary.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重置交易密码方式
 */

public class ParserTraderPwdResetChannel implements InterfaceParser {
    /**
     * Starts as an empty list so callers can iterate it even when no usable array arrives.
     */
    public ArrayList<PwdResetChannel> pwdResetChannelArrayList=new ArrayList<>();
    public ParserTraderPwdResetChannel() {
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        JSONArray array=obj.optJSONArray("data");
        // A missing, non-array or empty data keeps the current list. For example, "data": []
        // leaves the initial empty list in place.
        if(array!=null&&array.length()>0){
            // The TypeToken passes the generic element type so Gson builds PwdResetChannel objects
            // rather than maps. Assigning the result to an ArrayList works because Gson creates an
            // ArrayList for a List target.
            pwdResetChannelArrayList=new Gson().fromJson(array.toString(), new TypeToken<List<PwdResetChannel>>() {}.getType());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/ts/reset-methods?");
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
