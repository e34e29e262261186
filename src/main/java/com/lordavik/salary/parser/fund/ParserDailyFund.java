/*
 * Requests one page of daily fund entries of a given type and turns the response's data array into
 * a list of FundDailyBean. The type fills the path's %s slot, while page and size travel as GET
 * query parameters. The parsed list is left in a public field for the caller to read.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.fund.FundDailyBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日常理财分页
 */

public class ParserDailyFund implements InterfaceParser {

    private int type;
    /**
     * These defaults of page 1 and size 20 are always replaced by the only constructor's
     * arguments.
     */
    protected int page = 1;
    protected int size = 20;
    public ArrayList<FundDailyBean> fundDailyBeanList = new ArrayList();

    public ParserDailyFund(int type, int page, int size){
        this.type = type;
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        JSONArray dataArray = json.optJSONArray("data");
        // An absent or empty array keeps the current list. A page with no entries therefore leaves
        // the previous result, or the initial empty list, in place.
        if(dataArray != null && dataArray.length() > 0){
            Gson gson = new Gson();
            fundDailyBeanList = gson.fromJson(dataArray.toString(), new TypeToken<List<FundDailyBean>>(){}.getType());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/detail/%s?", type);
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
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
