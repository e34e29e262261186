/*
 * Fetches a page of discovery information items, sending page, size and cursor as GET query
 * values. The data array of the reply becomes a list of DiscoveryInforBean. A parse failure here
 * is caught and passed to LogUtil.prepareLogFile instead of reaching the caller.
 */
package com.lordavik.salary.parser.discovery;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParserDiscoveryInfor implements InterfaceParser {

    public List<DiscoveryInforBean> bean;

    private long cursor;
    private int page;
    private int size;

    public ParserDiscoveryInfor(int page, int size, long cursor) {
        this.page = page;
        this.size = size;
        this.cursor = cursor;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        String data = jObj.optString("data");

        try {
            // The TypeToken keeps the List element type so that Gson builds DiscoveryInforBean
            // objects. If Gson throws, bean keeps whatever it held before.
            bean = new Gson().fromJson(data, new TypeToken<List<DiscoveryInforBean>>() {
            }.getType());
        } catch (Exception e) {

            // The text logged is a dashed separator, the current bean and the exception message,
            // and nothing is rethrown.
            LogUtil.prepareLogFile("-----------------\n" + bean + "\n" + e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/discovery/informations?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        param.put("size", size + "");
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
