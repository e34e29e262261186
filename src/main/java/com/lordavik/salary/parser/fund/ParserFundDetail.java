/*
 * Fetches one page of transaction details for a given type and maps the response's data object,
 * rather than an array, into a single FundDetailBean. The type fills the path's %s slot, page and
 * size are sent as query parameters, and nothing is posted.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundDetailBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交易明细
 */

public class ParserFundDetail implements InterfaceParser {

    private int type;
    /**
     * Both defaults are overwritten by the constructor, so each instance uses the caller's page
     * and size.
     */
    protected int page = 1;
    protected int size = 20;

    public FundDetailBean fundDetailBean = new FundDetailBean();


    public ParserFundDetail(int type, int page, int size){
        this.type = type;
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        JSONObject dataObject = json.optJSONObject("data");
        Gson gson = new Gson();
        // If data is missing or not an object, dataObject is null and this call throws, so the
        // previous bean stays.
        fundDetailBean = gson.fromJson(dataObject.toString(), FundDetailBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/transaction-detail/%s?", type);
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
