/*
 * Fetches one page of coffer detail records for a given type and time range by GET. The type goes
 * into the path, while page, size, start and end go into the query map. getDataBase fills
 * cofferDetailBeanArrayList from the response's "data" array through Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserCofferDetail implements InterfaceParser {

    /**
     * Stays the initial empty list when "data" is missing, not an array, or empty, so in those
     * cases callers get an empty list rather than null.
     */
    public ArrayList<CofferDetailBean> cofferDetailBeanArrayList = new ArrayList<CofferDetailBean>();


    private String type;
    /**
     * The 1 and 20 initializers are always overwritten, because the only constructor assigns page
     * and size.
     */
    protected int page = 1;
    protected int size = 20;
    private String start;
    private String end;

    public ParserCofferDetail(String type, int page, int size,long start,long end) {
        this.type = type;
        this.page = page;
        this.size = size;
        // The long bounds are stored as decimal text, ready for the string-valued query map; for
        // example, 1500 becomes "1500".
        this.start = String.valueOf(start);
        this.end = String.valueOf(end);
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        JSONArray dataObj = jsonObject.optJSONArray("data");
        // Checking both null and zero length leaves the current list as it is instead of replacing
        // it with a parse of an empty array.
        if (null != dataObj && dataObj.length() > 0) {
            Gson gson = new Gson();
            cofferDetailBeanArrayList = gson.fromJson(dataObj.toString(), new TypeToken<List<CofferDetailBean>>() {
            }.getType());
        }
    }

    @Override
    public String getUrl() {
        // The path template carries a %s slot, and type is passed alongside it for that slot.
        return ApiUrls.buildFullUrl("/api2/coffer/%s/detail?", type);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Example: page 2, size 20, start 1500 and end 1600 give the query entries page=2,
        // size=20, start=1500 and end=1600.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        if (start != null)
            paramsMap.put("start", start);
        if (end != null)
            paramsMap.put("end", end);
        return paramsMap;
    }

    @Override
    public String setPostParams() {
        return null;
    }


}
