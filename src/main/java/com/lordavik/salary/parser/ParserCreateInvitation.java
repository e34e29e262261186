/*
 * Creates invitation share information with a bodiless POST to the same invitation path that
 * ParserGetInvitation reads by GET. getDataBase maps the reply's "data" object onto an
 * InvitationShareInfo with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invitation.InvitationShareInfo;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserCreateInvitation implements InterfaceParser {

    /**
     * Unlike the beans in the sibling parsers, this one starts as null and is set only by a
     * successful getDataBase.
     */
    public InvitationShareInfo invitationShareInfo;

    public ParserCreateInvitation() {
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invitation/sap?");
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // A missing or non-object "data" gives null here, so the toString below throws and the
        // field stays null.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        invitationShareInfo = gson.fromJson(dataObject.toString(), InvitationShareInfo.class);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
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
