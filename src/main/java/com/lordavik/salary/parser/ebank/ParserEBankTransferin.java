/*
 * Moves an amount into E宝 by POSTing it as a JSON body to ebank-transfer/in. The reply's data
 * field is mapped onto an EBankTransferinResult. The amount is fixed at construction, so each
 * transfer needs a new instance.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankTransferinResult;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝转入
 */

public class ParserEBankTransferin implements InterfaceParser {


    private BigDecimal money;

    public EBankTransferinResult data;

    public ParserEBankTransferin(BigDecimal money) {
        this.money=money;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // A missing data key leaves data null, since the empty string from optString parses to
        // null.
        data = new Gson().fromJson(response.optString("data"),EBankTransferinResult.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/ebank-transfer/in");
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The BigDecimal is stored as a Number, so the body carries amount unquoted. This
            // differs from the quoted type string in ParserEBankAccountVerification. A null money
            // removes the key and sends {}.
            jsonObject.put("amount", money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

}
