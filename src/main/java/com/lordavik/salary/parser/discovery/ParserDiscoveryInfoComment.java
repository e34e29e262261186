/*
 * Posts a comment on a discovery information item. The id fills the path and is repeated with the
 * comment text in the JSON body, and getDataBase picks the id and the comment count out of the
 * reply's data object.
 */
package com.lordavik.salary.parser.discovery;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserDiscoveryInfoComment implements InterfaceParser {

    /**
     * Holds the id taken from the reply, and stays null if the reply omits it.
     */
    public String changeId;

    public int quantity;//评论量

    private String id;
    private String content;

    public ParserDiscoveryInfoComment(String id, String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        JSONObject json = jObj.optJSONObject("data");
        // The has checks keep changeId and quantity at their earlier values when a key is absent,
        // which on a new parser are null and 0. data itself is expected to be an object.
        if (json.has("id")) {
            changeId = json.optString("id");
        }
        if (json.has("quantity")) {
            quantity = json.optInt("quantity");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/discovery/information/%s/comment?", id);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject param = new JSONObject();

        try {
            param.put("id", id);
            param.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

}
