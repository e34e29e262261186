/*
 * Fetches account asset data with a GET request and maps the data field onto AccountsAssetsBean
 * with Gson. The no-argument constructor sends no query, while the three-argument one can add
 * statistic filters for one product.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserAccountsAssets implements InterfaceParser {

    public AccountsAssetsBean accountsAssetsBean;
    private boolean statistic;
    private long productId;
    private int productType;


    /**
     * The bean is created up front so that callers reading it before a reply get an empty object
     * rather than null.
     */
    public ParserAccountsAssets() {
        accountsAssetsBean = new AccountsAssetsBean();
    }

    public ParserAccountsAssets(boolean statistic, long productId, int productType) {
        accountsAssetsBean = new AccountsAssetsBean();

        this.statistic=statistic;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        Gson gson = new Gson();
        // data is read as a string and parsed by Gson, replacing the bean created in the
        // constructor.
        accountsAssetsBean = gson.fromJson(obj.optString("data"), AccountsAssetsBean.class);

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/v3/assets?");
    }

    @Override
    public Map<String, String> setGetParams() {

        // Parameters are sent only when statistic is true. For example, productId 42 and
        // productType 3 give statistic=true, productId=42 and productType=3; otherwise null means
        // no query.
        if (statistic){
            Map<String, String> params = new HashMap<>();
            params.put("statistic","true");
            params.put("productId",""+productId);
            params.put("productType",""+productType);
            return params;
        }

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
