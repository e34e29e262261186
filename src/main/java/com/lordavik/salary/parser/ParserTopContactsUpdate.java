/*
 * Edits an emergency contact with a PUT to a fixed edit path. The target contact is named by putid
 * inside the JSON body, not in the URL, and the reply's "data" number is stored in id.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商业险-修改紧急联系人
 */

public class ParserTopContactsUpdate implements InterfaceParser {
    public int id;
    /**
     * Identifies the contact being edited. It is sent as the body's "id" field and is separate
     * from the public id filled from the reply.
     */
    private long putid;
    private String name;
    private String certNo;
    private String phone;
    private int relationship;

    public ParserTopContactsUpdate(long putid, String name, String certNo, String phone, int relationship) {
        this.putid = putid;
        this.name = name;
        this.certNo = certNo;
        this.phone = phone;
        this.relationship = relationship;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.PUT;
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        try {
            // optInt yields 0 for a missing or non-numeric "data" and parses numeric strings, e.g.
            // "9" gives 9.
            id = data.optInt("data");
        } catch (Exception e) {
            id = 0;
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/contacts/edit?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", putid);
            object.put("name", name);
            object.put("certNo", certNo);
            object.put("phone", phone);
            // relationship is written as a JSON number here, e.g. 2, whereas the add request sends
            // "2".
            object.put("relationship",  relationship);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
