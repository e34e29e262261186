/*
 * Loads one page of E宝 withdrawal or top-up history. The constructor's first argument fills the
 * path segment, and page and size go out as query parameters of a GET request. The reply's data
 * array replaces the list only when it holds at least one entry.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.ebank.EbankTransferDetailBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * E宝---提现、充值历史
 */

public class ParserEbankTransferDetail implements InterfaceParser {


    /**
     * Starts as an empty list, so an empty or missing data array leaves callers with an empty list
     * rather than null.
     */
    public ArrayList<EbankTransferDetailBean> cofferDetailBeanArrayList = new ArrayList<>();
    private String type;
    /**
     * The defaults 1 and 20 are overwritten by the constructor, which sets both fields from its
     * arguments.
     */
    protected int page = 1;
    protected int size = 20;

    public ParserEbankTransferDetail(String url, int page, int size) {
        this.type = url;
        this.page = page;
        this.size = size;
    }


    @Override
    public void getDataBase(JSONObject response) throws Exception {
        JSONArray jsonArray = response.optJSONArray("data");
        // A null or empty array is skipped, so data [] keeps the initial empty list instead of
        // parsing nothing into it.
        if (jsonArray != null && jsonArray.length() > 0) {
            cofferDetailBeanArrayList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<EbankTransferDetailBean>>() {
            }.getType());
        }

    }



    @Override
    public String getUrl() {
        // type is passed as the argument for the %s in the path.
        return ApiUrls.buildFullUrl("/api/v3/bankplus/ebank-transfer/%s?", type);
    }


    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are sent as decimal strings, so page 2 and size 20 become "2" and "20".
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
