/*
 * Fetches one page of the user's hotel orders with a GET and converts the response's data array
 * into HotelOrderBean objects. Page and size are set at construction and sent by setGetParams as
 * query values. getDataBase then overwrites the public hotelOrderBeanArrayList, which callers read
 * after the request completes.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.life.HotelOrderBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserHotelOrders implements InterfaceParser {
    private int page;
    private int size;
    /**
     * Initialised empty so readers never get null when the server returns no orders.
     */
    public ArrayList<HotelOrderBean> hotelOrderBeanArrayList = new ArrayList();

    public ParserHotelOrders(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        JSONArray jsonarr = json.optJSONArray("data");
        // Parsing only happens for a non-empty array; an absent or empty "data" leaves the
        // previous list as it was.
        if (jsonarr != null && jsonarr.length() > 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HotelOrderBean>>() {
            }.getType();
            hotelOrderBeanArrayList = gson.fromJson(jsonarr.toString(), type);
        }
    }

    @Override
    public String getUrl() {
      return ApiUrls.buildFullUrl("/api2/hotel/orders?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // page 1 with size 20 produces the query values "1" and "20".
        params.put("page", page+"");
        params.put("size", size+"");
        return params;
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
