/*
 * Withdraws money from E宝 by POSTing the amount and a hasBranches flag as a JSON body, then maps
 * data onto an EBankTransferoutResult. Province, city and branch codes are added to the body only
 * when the flag is set. The constructor and setPostParams test the same flag, so the codes are
 * either stored and sent together or not at all.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankTransferoutResult;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝提现
 */

public class ParserEBankTransferout implements InterfaceParser {


    private BigDecimal amount;
    private boolean hasBranches;
    /**
     * These stay null unless hasBranches is true, whatever values the caller passes.
     */
    private String provindeCode, cityCode, branchCode;

    public EBankTransferoutResult data;
    public ParserEBankTransferout(BigDecimal amount, boolean hasBranches, String provindeCode,String cityCode,String branchCode) {
        this.amount=amount;
        this.hasBranches=hasBranches;
        // With hasBranches false the three codes are discarded. For example, (amount, false, "p",
        // "c", "b") stores and sends only amount and hasBranches.
        if(hasBranches){
            this.provindeCode=provindeCode;
            this.cityCode=cityCode;
            this.branchCode=branchCode;
        }
    }

    /**
     * 解析提现结果
     */
    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // A missing data key leaves data null, because an empty string parses to null in Gson.
        data = new Gson().fromJson(response.optString("data"), EBankTransferoutResult.class);
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/ebank-transfer/out");
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", amount);
            // hasBranches is sent on every call as a JSON boolean, whether it is true or false.
            jsonObject.put("hasBranches", hasBranches);
            if(hasBranches){
                // The field provindeCode goes out under the key provinceCode.
                jsonObject.put("provinceCode", provindeCode);
                jsonObject.put("cityCode", cityCode);
                jsonObject.put("branchCode", branchCode);
            }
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
