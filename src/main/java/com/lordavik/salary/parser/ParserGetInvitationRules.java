/*
 * Describes the GET request for the invitation rules and turns the response's "data" object into
 * an InvitationRule with Gson. Callers read the public invitationRule field after getDataBase has
 * run; neither query nor body parameters are supplied.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invitation.InvitationRule;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取邀请规则
 */

public class ParserGetInvitationRules implements InterfaceParser {

    /**
     * Starts as an empty InvitationRule, so readers get a non-null object before any response has
     * been parsed.
     */
    public InvitationRule invitationRule = new InvitationRule();

    public ParserGetInvitationRules() {
    }

    @Override
    public void getDataBase(JSONObject data) throws Exception {
        Gson mGson = new Gson();
        invitationRule = mGson.fromJson(data.optJSONObject("data").toString(), InvitationRule.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invitation/sap/rule?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
