/*
 * Sends identity and bank details plus a captcha as a PUT to the certification verification
 * endpoint, and reads back a reset token. ParserTraderPwdVerification uses the same URL with POST,
 * so only the HTTP method separates the two calls. All inputs are fixed at construction and read
 * by setPostParams.
 */
package com.lordavik.salary.parser;

import android.text.TextUtils;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取重置交易密码令牌
 */

public class ParserTraderPwdResetToken implements InterfaceParser {
    public String resetToken;
    private int type;//	账户认证渠道
    private String bankId;//	银行ID
    private String identification;//	证件号码
    private String phone;//	银行预留手机号
    private String newBankcard;//	新银行卡号
    private String name;//	姓名
    private String captcha;

    public ParserTraderPwdResetToken( int type,
                                     String bankId,
                                     String identification,
                                     String phone,
                                     String newBankcard,
                                     String name,
                                     String captcha) {
        this.type = type;
        this.bankId = bankId;
        this.identification = identification;
        this.phone = phone;
        this.newBankcard = newBankcard;
        this.name = name;
        this.captcha = captcha;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {

        // A reply without a "data" object leaves personalData null, and the following line then
        // throws out of getDataBase.
        JSONObject personalData = obj.optJSONObject("data");
        // optString gives an empty string rather than null when the key is absent, so callers
        // should test for emptiness, not null.
        resetToken=personalData.optString("resetToken");


    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/certification/verification?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.PUT;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        JSONObject object=new JSONObject();
        try{
            // Concatenating with "" sends type as a JSON string: type 2 becomes "2", not the
            // number 2.
            object.put("type",type+"");
            // bankId is sent only when it is non-empty, so both null and "" omit the key. The
            // remaining fields are put unconditionally, but org.json still drops any of them that
            // is null.
            if(!TextUtils.isEmpty(bankId))object.put("bankId",bankId);
            object.put("identification",identification);
            object.put("phone",phone);
            object.put("newBankcard",newBankcard);
            object.put("name",name);
            object.put("captcha",captcha);

        }catch(JSONException e){
            e.printStackTrace();
        }
        return object.toString();
    }
}
