/*
 * Uploads an image for one bank account as a multipart POST and reads back a single long from the
 * response. The account id goes into the URL path, and the caller-supplied multipart params form
 * the request body. No query string or JSON body is built.
 */
package com.lordavik.salary.parser.ebank;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.multipart.MultipartParams;
import com.lordavik.salary.parser.MultipartInterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserEbankUploadIdentification extends MultipartInterfaceParser {

    public long data;
    public long id;
    private MultipartParams params;

    public ParserEbankUploadIdentification(long id, MultipartParams params) {
        super();
        this.params = params;
        this.id = id;
    }

    @Override
    public void getDataBase(JSONObject jsonObject) throws Exception {
        // optLong yields 0 when data is absent or not numeric, so 0 here means no usable value.
        data = jsonObject.optLong("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api/v3/bankplus/bank-accounts/image/%s", id);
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
        return null;
    }
}
