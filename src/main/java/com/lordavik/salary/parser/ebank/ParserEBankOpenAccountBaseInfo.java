/*
 * Registers an E宝 account by POSTing name, identity number, bank card, phone and captcha as a JSON
 * body. It then maps the reply's data object onto an EBankOpenResult. The constructor order is
 * name, certNo, bankcard, phone, captcha, so swapping the string arguments at a call site compiles
 * silently but sends the wrong values.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ebank.EBankOpenResult;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E宝开户---认证基本信息
 */

public class ParserEBankOpenAccountBaseInfo implements InterfaceParser {


    private String bankcard;
    private String captcha;
    private String certNo;
    private String name;
    private String phone;
    public EBankOpenResult eBankOpenResult;

    public ParserEBankOpenAccountBaseInfo(String name, String certNo, String bankcard, String phone, String captcha) {
        this.bankcard = bankcard;
        this.captcha = captcha;
        this.certNo = certNo;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public void getDataBase(JSONObject response) throws Exception {
        // The has check skips parsing when data is absent, which leaves eBankOpenResult null. If
        // data is present but not an object, for example JSON null, optJSONObject returns null and
        // the toString call throws.
        if (response.has("data")) {
            eBankOpenResult = new Gson().fromJson(response.optJSONObject("data").toString(), EBankOpenResult.class);
        }
    }


    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/register");
    }

    @Override
    public String setPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bankcard", bankcard);
            jsonObject.put("captcha", captcha);
            // certNo goes out under the key identification; it is the only field whose key differs
            // from its field name. Any null value is removed by put and left out of the body.
            jsonObject.put("identification", certNo);
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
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
