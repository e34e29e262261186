/*
 * Requests surrender of an insurance policy with a POST to "/api2/insurance/{orderNo}/surrender",
 * with no body parameters. It maps the response's "data" object onto
 * InsuranceOrderSurrenderResultBean. The result field starts as an empty bean, so callers see a
 * non-null value before and after a failed parse.
 */
package com.lordavik.salary.parser.insurance;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.insurance.InsuranceOrderSurrenderResultBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 保险退保
 *
 */
public class ParserInsuranceOrderSurrender implements InterfaceParser {
    private String orderNo;
    /**
     * Replaced only when getDataBase parses successfully. Otherwise it stays the initial empty
     * bean.
     */
    public InsuranceOrderSurrenderResultBean surrenderOrderResultBean = new InsuranceOrderSurrenderResultBean();

    public ParserInsuranceOrderSurrender(String orderNo) {
        super();
        this.orderNo = orderNo;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // optJSONObject returns null when "data" is missing or is not an object. The toString call
        // on the next line then throws, and the empty preset bean is kept.
        JSONObject dataObj = json.optJSONObject("data");
        surrenderOrderResultBean = new Gson().fromJson(dataObj.toString(), InsuranceOrderSurrenderResultBean.class);

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/insurance/%s/surrender?", orderNo);
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        // POST with setPostParams returning null. The order number in the path is the only input.
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        return null;
    }

}
