/*
 * Reads one saved address with a GET to the address path, using the id for its %s. The reply's
 * data object is mapped by Gson onto AddressInfo.
 */
package com.lordavik.salary.parser.address;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserAddressDetail implements InterfaceParser {

    public AddressInfo addressInfo;

    private String id;

    public ParserAddressDetail(String id) {
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {

        // The reply is expected to carry data as a JSON object. It is turned back into text so
        // that Gson can map it onto AddressInfo.
        JSONObject json = jObj.optJSONObject("data");

        addressInfo = new Gson().fromJson(json.toString(), AddressInfo.class);

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/user/address/%s?", id);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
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
