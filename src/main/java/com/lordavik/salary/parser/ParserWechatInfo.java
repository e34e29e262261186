/*
 * One class serves two calls on the same URL. With isPost false, it sends a GET with no body. With
 * isPost true, it POSTs the code and state from WechatBindingParam. Both replies are parsed into
 * WechatInfoBean from the data object.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.WechatInfoBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.param.WechatBindingParam;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserWechatInfo implements InterfaceParser {
    private boolean isPost;
    private WechatBindingParam wechatBindingParam;

    /**
     * Starts as an empty bean so reads before a response see a non-null object.
     */
    public WechatInfoBean wechatInfoBean=new WechatInfoBean();

    /**
     * wechatBindingParam is read only when isPost is true, so the GET form can be built with null.
     */
    public ParserWechatInfo(boolean isPost, WechatBindingParam wechatBindingParam) {
        this.isPost = isPost;
        this.wechatBindingParam = wechatBindingParam;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        JSONObject data=obj.optJSONObject("data");
        // A missing data object makes data null, so this line throws out of getDataBase.
        wechatInfoBean=new Gson().fromJson(data.toString(), WechatInfoBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/accounts/binding/wechat?");
    }

    @Override
    public int getHttpMethod() {
        // The same flag picks both the method here and the body in setPostParams, which keeps POST
        // paired with a body and GET with none.
        return isPost?Request.Method.POST:Request.Method.GET;
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public String setPostParams() {
        if(isPost){
            JSONObject object=new JSONObject();
            try{
                object.put("code",wechatBindingParam.getCode());
                object.put("state",wechatBindingParam.getState());
            }catch(JSONException e){
                e.printStackTrace();
            }
            return object.toString();
        }
        // The GET form sends no body.
        return null;
    }
}
