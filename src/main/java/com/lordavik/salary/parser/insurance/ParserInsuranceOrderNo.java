/*
 * Looks up the insurance number for an order with a GET to
 * "/api2/insurance/insuranceNo/{orderNo}". It logs the raw response and maps its "data" onto an
 * InsuranceOrderResultBean. The public result field starts as an empty bean rather than null.
 * Callers can therefore read it even when the request or parse fails.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.InsuranceOrderResultBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 保险获取订单号码
 *
 */
public class ParserInsuranceOrderNo implements InterfaceParser {

    /**
     * Starts as an empty bean so readers never get null. A successful parse replaces it with the
     * server's data.
     */
    public InsuranceOrderResultBean orderResultBean = new InsuranceOrderResultBean();

    private String orderNo;

    public ParserInsuranceOrderNo(String orderNo) {
        super();
        this.orderNo = orderNo;

    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // Logs the full response before parsing, so the raw payload is recorded even if the next
        // line throws.
        LogUtil.prepareLogFile("获取的保险订单号码 " + json.toString());
        // get throws when "data" is absent. In that case the earlier empty bean is kept.
        orderResultBean = new Gson().fromJson(json.get("data").toString(), InsuranceOrderResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/insuranceNo/%s?", orderNo);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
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
