/*
 * Fetches branch information with a GET request that has no parameters. The reply is mapped onto a
 * BranchesBean and kept in data.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.branches.BranchesBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * E宝获取支行信息
 */

public class ParserEBankBranches implements InterfaceParser {

    public BranchesBean data;

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // Unlike the other parsers here, this one hands the whole reply to Gson, not only its data
        // field. BranchesBean must therefore match the full top-level shape of the response.
        data = new Gson().fromJson(response.toString(), BranchesBean.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/ebank-transfer/branches");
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
