/*
 * Fetches a page of DiscoveryAfficheBean items from the discovery affiches path. The page, size
 * and cursor from the constructor become query values on a GET, and the data array in the reply is
 * turned into a list.
 */
package com.lordavik.salary.parser.discovery;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParserDiscoveryAffiche implements InterfaceParser {

    public List<DiscoveryAfficheBean> beans;

    private long cursor;
    private int page;
    private int size;

    public ParserDiscoveryAffiche(int page, int size, long cursor) {
        this.page = page;
        this.size = size;
        this.cursor = cursor;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        String data = jObj.optString("data");
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, which a
        // plain List.class could not do. This lets Gson build DiscoveryAfficheBean elements.
        beans = new Gson().fromJson(data, new TypeToken<List<DiscoveryAfficheBean>>() {
        }.getType());

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/discovery/affiches?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("size", size + "");
        // The long cursor is sent as decimal text next to page and size, so that page 1, size 20
        // and cursor 0 go out as "1", "20" and "0".
        param.put("cursor", cursor + "");
        return param;
    }

    @Override
    public String setPostParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

}
