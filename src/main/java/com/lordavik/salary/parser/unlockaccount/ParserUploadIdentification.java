/*
 * Describes a multipart POST that uploads identification for the record given by id, and reads the
 * outcome of the upload. The constructor takes the id, which goes into the URL path, and the
 * MultipartParams that getMultipartParam returns. After the response arrives, getDataBase fills
 * success, title and tips.
 */
package com.lordavik.salary.parser.unlockaccount;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.multipart.MultipartParams;
import com.lordavik.salary.parser.MultipartInterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserUploadIdentification extends MultipartInterfaceParser {
    public long id;
    public boolean success;
    public String title;
    public String tips;
    /**
     * Set once in the constructor and returned unchanged by getMultipartParam.
     */
    private MultipartParams params;

    public ParserUploadIdentification(long id, MultipartParams params) {
        this.params = params;
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // getJSONObject throws when data is missing, so the exception leaves getDataBase and none
        // of the result fields are set.
        JSONObject data = jsonObject.getJSONObject("data");
        // Each key is copied only when present, so a missing one leaves its field at false or
        // null.
        if (data.has("success")) {
            success = data.optBoolean("success");
        }
        if (data.has("title")) {
            title = data.optString("title");
        }
        if (data.has("tips")) {
            tips = data.optString("tips");
        }
    }

    @Override
    public String getUrl() {
        // The id is passed with the %s path template, which ties the upload to a record.
        return ApiUrls.buildFullUrl("/api2/upload/unlocking/%s?", id);
    }

    @Override
    public MultipartParams getMultipartParam() {
        return params;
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
        // Returns null; the upload content is held in the multipart params instead.
        return null;
    }
}
