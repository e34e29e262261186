/*
 * Looks up the outcome of a fund order by its order number and maps the response's data member
 * into a FundResultBean held in a public field. The type picks between the buy and redeem result
 * endpoints, and there are no query parameters or body.
 */
package com.lordavik.salary.parser.fund;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.fund.FundResultBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 基金获取结果
 */

public class ParserFundResult implements InterfaceParser {

    private int type;
    private String orderNo;
    public FundResultBean fundResultBean = new FundResultBean();


    public ParserFundResult(int type, String orderNo){
        this.orderNo = orderNo;
        this.type = type;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        Gson gson = new Gson();
        fundResultBean = gson.fromJson(json.optString("data"), FundResultBean.class);
    }

    @Override
    public String getUrl() {
        // Only type 1 selects the buy result path. Any other value, such as 0 or 2, falls to the
        // redeem path, and orderNo fills the %s slot in both.
        if(type == 1){
            return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/buy/result/%s?", orderNo);
        }else{
            return ApiUrls.buildFullUrl("/api/v3/bankplus/fund/redeem/result/%s?", orderNo);
        }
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
