/*
 * Pages through the user's bank products with a GET request, sending type, order, page and size as
 * query parameters, and maps the data object onto BankMyProductBean.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.products.BankMyProductBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserBankMyProducts implements InterfaceParser {
    private String type = null;
    public BankMyProductBean bankMyProductBean;
    private int page;
    private int size;
    private int order;

    /**
     * The argument order is type, order, page, then size; the three ints are not checked, so
     * swapping them still compiles.
     */
    public ParserBankMyProducts(String type, int order, int page, int size) {
        bankMyProductBean = new BankMyProductBean();
        this.type = type;
        this.order = order;
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        JSONObject dataObj = obj.optJSONObject("data");

        Gson gson = new Gson();
        bankMyProductBean = gson.fromJson(dataObj.toString(), BankMyProductBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-products/my?");
    }

    @Override
    public Map<String, String> setGetParams() {
        // The numbers are turned into strings by concatenation, so order 1, page 2 and size 20 are
        // sent as 1, 2 and 20; type is put even when it is null.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("order", "" + order);
        params.put("page", "" + page);
        params.put("size", "" + size);

        return params;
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
