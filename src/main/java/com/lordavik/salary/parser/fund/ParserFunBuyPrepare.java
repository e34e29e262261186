/*
 * Loads pre-purchase confirmation data with a GET that has no query parameters. It maps the
 * response's data object into a FundBuyPrepareBean held in a public field.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundBuyPrepareBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 购买基金前确认
 */

public class ParserFunBuyPrepare implements InterfaceParser {

    public FundBuyPrepareBean foundBuyPrepareBean = new FundBuyPrepareBean();

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // data is expected to be a JSON object. If it is missing or of another type, optJSONObject
        // returns null, and the toString call below throws out of getDataBase.
        JSONObject jsonObject = json.optJSONObject("data");
        Gson gson = new Gson();
        foundBuyPrepareBean = gson.fromJson(jsonObject.toString(), FundBuyPrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/buy/prepare?");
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
