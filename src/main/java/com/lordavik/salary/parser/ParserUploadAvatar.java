/*
 * Uploads an avatar as a multipart POST and reads back the stored file's URL. The upload content
 * travels through getMultipartParam, inherited from MultipartInterfaceParser, so setPostParams
 * returns null.
 */
package com.lordavik.salary.parser;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.multipart.MultipartParams;

import java.util.Map;

import org.json.JSONObject;

public class ParserUploadAvatar extends MultipartInterfaceParser {
    private MultipartParams params;
    public String url;

    public ParserUploadAvatar(MultipartParams params) {
        this.params = params;
    }

    @Override
    public void getDataBase(JSONObject obj) throws Exception {
        // getJSONObject throws when data is missing or not an object, so such a reply fails in
        // getDataBase.
        JSONObject data=obj.getJSONObject("data");

        // The has check leaves url null when the key is absent, rather than setting it to
        // optString's empty string.
        if(data.has("url")){
            url=data.optString("url");
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/upload/avatar?");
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
        return null;
    }

    @Override
    public MultipartParams getMultipartParam() {
        // Returns the exact MultipartParams instance given to the constructor.
        return params;
    }
}
