/*
 * Fetches the fund asset breakdown with a plain GET that carries no query parameters or body. It
 * maps the response's data array into a list of FundDetailInfo held in a public field.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.fund.FundDetailInfo;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基金资产明细
 */

public class ParserFunAssetDetail implements InterfaceParser {

    public List<FundDetailInfo> fundDetailInfoList = new ArrayList<>();

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        JSONArray dataArray = json.optJSONArray("data");
        // Only a non-empty array replaces the list. When data is missing or empty, the field stays
        // the initial empty list rather than null.
        if(dataArray != null && dataArray.length() > 0){
            Gson gson = new Gson();
            fundDetailInfoList = gson.fromJson(dataArray.toString(), new TypeToken<List<FundDetailInfo>>(){}.getType());
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/asset/detail?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
