/*
 * Loads redemption pre-check data with a GET that sends no query parameters or body. It maps the
 * response's data member into a FundRedeemPrepareBean stored in a public field.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundRedeemPrepareBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基金赎回预处理
 */

public class ParserFundRedeemPrepare implements InterfaceParser {

    public FundRedeemPrepareBean fundRedeemPrepareBean = new FundRedeemPrepareBean();

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        Gson gson = new Gson();
        // optString returns text rather than an object, so this line makes no toString call on a
        // possibly null value. Gson then parses that text.
        fundRedeemPrepareBean = gson.fromJson(json.optString("data"), FundRedeemPrepareBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/redeem/prepare?");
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
