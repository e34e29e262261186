/*
 * Reads invitation data page by page by GET on the invitation path, sending page and size as query
 * parameters. getDataBase maps the reply's "data" object onto an InvitationInfo with Gson.
 * ParserCreateInvitation uses the same path with POST.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.invitation.InvitationInfo;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserGetInvitation implements InterfaceParser {

    /**
     * Starts as an empty InvitationInfo. A parse that throws leaves this empty instance, and a
     * successful parse replaces it.
     */
    public InvitationInfo invitationInfo = new InvitationInfo();

    private int page;
    private int size;

    public ParserGetInvitation(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // If "data" is absent or not an object this is null, and the following toString throws out
        // of getDataBase.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        Gson gson = new Gson();
        invitationInfo = gson.fromJson(dataObject.toString(), InvitationInfo.class);
    }

    @Override

    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/invitation/sap?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Example: page 2 and size 15 give the query entries page=2 and size=15.
        paramsMap.put("page", page + "");
        paramsMap.put("size", size + "");
        return paramsMap;
    }

    @Override
    public String setPostParams() {
        return null;
    }


}
