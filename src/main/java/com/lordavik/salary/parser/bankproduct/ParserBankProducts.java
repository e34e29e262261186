/*
 * Fetches one page of bank products with a GET whose query carries a fixed type plus the page
 * number and page size from the constructor. It then maps the reply's data object onto
 * BankProductsBean.
 */
package com.lordavik.salary.parser.bankproduct;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.products.BankProductsBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserBankProducts implements InterfaceParser {


    /**
     * Starts as an empty bean so that the field is not null before a reply arrives, and
     * getDataBase swaps in a new instance.
     */
    public BankProductsBean bankProductsBean = new BankProductsBean();

    private int page;
    private int size;

    public ParserBankProducts(
            int page,
            int size
    ) {
        this.page = page;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {

        JSONObject json = jObj.optJSONObject("data");

        bankProductsBean = new Gson()
                .fromJson(json.toString(), BankProductsBean.class);

    }

    @Override
    public String getUrl() {

        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-products?");

    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> param = new HashMap<String, String>();
        // type is always sent as "1", and page 3 with size 10 yields the strings "3" and "10".
        param.put("type", "1");
        param.put("page", page + "");
        param.put("size", size + "");
        return param;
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
