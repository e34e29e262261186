/*
 * Fetches information needed before a transfer with a GET request. Its type query parameter comes
 * from the constructor, and the reply's data object is mapped onto an EBankControlBean.
 * eBankControlBean starts as an empty bean, so it is not null before getDataBase runs.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankControlBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * E宝---获取转账前信息
 */

public class ParserEbankPreTransferInfo implements InterfaceParser {


    private int type;


    public EBankControlBean eBankControlBean = new EBankControlBean();


    public ParserEbankPreTransferInfo(int type) {
        this.type =type;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // The starting bean is replaced entirely on success. If data is missing or not an object,
        // optJSONObject returns null and toString throws, which leaves the empty bean in place.
        eBankControlBean=new Gson().fromJson(response.optJSONObject("data").toString(),EBankControlBean.class);

    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/pre-transfer-info?");
    }


    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The int is turned into a string, so type 1 becomes "1".
        params.put("type", "" + type);
        return params;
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
