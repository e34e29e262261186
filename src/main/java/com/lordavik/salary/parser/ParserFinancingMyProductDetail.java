/*
 * Loads the detail of one held financing product by GET. The product id goes into the path and the
 * type goes into the query map. getDataBase maps the reply's "data" onto a
 * FinancingMyProductDetailBean with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.Financing.FinancingMyProductDetailBean;
import com.lordavik.salary.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserFinancingMyProductDetail implements InterfaceParser {


    private int type;
    private long productId;  //产品id
    /**
     * Null until getDataBase runs; it also becomes null after parsing when "data" is absent,
     * because optString gives "" and Gson returns null.
     */
    public FinancingMyProductDetailBean bean;

    public ParserFinancingMyProductDetail(long productId, int type) {
        this.type = type;
        this.productId = productId;
    }


    @Override

    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        bean = gson.fromJson(jsonObject.optString("data"), FinancingMyProductDetailBean.class);
    }


    @Override
    public String getUrl() {
        // The path template has a %s slot, and productId is passed alongside it, so id 42 is meant
        // for that slot.
        return ApiUrls.buildFullUrl("/api2/financing/my/%s/detail?", productId);
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // Example: type 1 gives the query entry type=1.
        params.put("type", "" + type);
        return params;
    }

    @Override
    public String setPostParams() {
        return null;
    }


}
