/*
 * Fetches the emergency contacts list with a parameterless GET. getDataBase maps the reply's
 * "data" into TopContact objects, and getList hands out the stored list.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.TopContact;
import com.lordavik.salary.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商业险-紧急联系人列表
 */

public class ParserTopContacts implements InterfaceParser {
    /**
     * Private and read through getList. It starts empty and is replaced wholesale on each parse.
     */
    private ArrayList<TopContact> list = new ArrayList<>();

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        Gson gson = new Gson();
        // "data" is read as a string. When it is missing, optString returns "" and Gson returns
        // null for empty input, so getList can then return null.
        list = gson.fromJson(data.optString("data"), new TypeToken<List<TopContact>>() {
        }.getType());
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/contacts?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    public ArrayList<TopContact> getList() {
        return list;
    }
}
