/*
 * Reads the e-bank asset summary by GET from a path under /api/v3 rather than /api2, with no
 * parameters. getDataBase maps the reply's "data" onto an AccountAssetEBankSection with Gson.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.AccountAssetEBankSection;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONObject;

public class ParserEbankAssetInfo implements InterfaceParser {

    public AccountAssetEBankSection eBankAssets = new AccountAssetEBankSection();

    public ParserEbankAssetInfo() {
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // An absent "data" yields "" from optString, for which Gson returns null, so eBankAssets
        // can become null after parsing.
        eBankAssets = gson.fromJson(jsonObject.optString("data"), AccountAssetEBankSection.class);
    }

    @Override

    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/ebank-assets?");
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
