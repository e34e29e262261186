/*
 * Submits a redemption. setPostParams turns the LcbRedeemParam given to the constructor into a
 * JSON body, which is sent by POST to the same redeem path that the prepare request reads with
 * GET. The reply's data member becomes an LcbRedeemResultBean, and since no query map is supplied,
 * every value travels in the body.
 */
package com.lordavik.salary.parser.Financing;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.Financing.LcbRedeemResultBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.param.LcbRedeemParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserLcbRedeem implements InterfaceParser {
    public LcbRedeemResultBean bean;
    private LcbRedeemParam parm;

    public ParserLcbRedeem(LcbRedeemParam parm) {
        this.parm = parm;
    }

    @Override
    public void getDataBase(JSONObject jObj) throws Exception {
        bean = new Gson().fromJson(jObj.optString("data"), LcbRedeemResultBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/financing/pgf/redeem?");
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        // productId goes out as a string rather than a number, and org.json drops a key whose
        // value is null. A JSONException is only printed, and the body built so far is still
        // returned.
        JSONObject postParm = new JSONObject();
        try {
            postParm.put("vol", parm.getVol());
            postParm.put("productId", parm.getProductId() + "");
            postParm.put("password", parm.getPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParm.toString();
    }
}
