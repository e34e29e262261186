/*
 * Sends a like for a discovery information item by POST, with the id in both the path and the JSON
 * body. It reads back the item id, its like count and whether it is now liked from the reply's
 * data object.
 */
package com.lordavik.salary.parser.discovery;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//点赞
public class ParserDiscoveryInfoLike implements InterfaceParser {

    public String changeId;//信息ID
    public int quantity;//喜欢量
    public boolean liked; //是否已喜欢

    private String id;

    public ParserDiscoveryInfoLike(String id) {
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        JSONObject json = jObj.optJSONObject("data");
        // Each key is copied only when present, so a missing one keeps its earlier value, which is
        // null, 0 or false on a new parser.
        if (json.has("id")) {
            changeId = json.optString("id");
        }
        if (json.has("quantity")) {
            quantity = json.optInt("quantity");
        }
        if (json.has("liked")) {
            liked = json.optBoolean("liked");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/discovery/information/%s/like?", id);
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
