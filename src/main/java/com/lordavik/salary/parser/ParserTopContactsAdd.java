/*
 * Adds an emergency contact with a POST whose JSON body holds the name, certificate number, phone
 * and relationship, and keeps the id returned in the reply's "data".
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商业险-添加紧急联系人
 */

public class ParserTopContactsAdd implements InterfaceParser {
    /**
     * Zero after getDataBase when the reply carries no usable number.
     */
    public int id;
    private String name;
    private String certNo;
    private String phone;
    private int relationship;

    public ParserTopContactsAdd(String name, String certNo, String phone, int relationship) {
        this.name = name;
        this.certNo = certNo;
        this.phone = phone;
        this.relationship = relationship;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        try {
            // optInt already returns 0 for a missing or non-numeric value and also parses numeric
            // strings, e.g. "15" gives 15.
            id = data.optInt("data");
        } catch (Exception e) {
            id = 0;
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/contacts/add?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("certNo", certNo);
            object.put("phone", phone);
            // relationship is sent as a string, e.g. 2 becomes "2", whereas the update request
            // sends it as a number.
            object.put("relationship", relationship + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
