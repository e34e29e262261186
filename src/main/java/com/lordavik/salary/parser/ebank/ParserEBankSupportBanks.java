/*
 * Lists the banks supported for E宝 account opening, fetched with a GET request that has no
 * parameters. The reply's data array is decoded into a list of EBankCardBean, the same bean the
 * card-number lookup in ParserEBankCardbin fills.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * E宝开户---获取支持银行简表
 */

public class ParserEBankSupportBanks implements InterfaceParser {

    public List<EBankCardBean> beans;

    /**
     * A missing data key leaves beans null, because optString gives an empty string and Gson
     * parses that to null.
     */
    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // A TypeToken keeps the generic List element type, so the elements become EBankCardBean
        // instead of maps.
        beans=new Gson().fromJson(response.optString("data"),new TypeToken<List<EBankCardBean>>(){}.getType());
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/support-banks");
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
