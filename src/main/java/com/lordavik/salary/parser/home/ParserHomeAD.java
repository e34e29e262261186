/*
 * Fetches the home advertisement data with a GET request to the "/api2/ad" endpoint and turns the
 * response's "data" field into an ADResponseBean. The network layer takes the URL, HTTP method and
 * parameters from this parser, then passes the parsed response to getDataBase. That call fills the
 * public bean field, which the caller reads afterwards.
 */
package com.lordavik.salary.parser.home;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.ADResponseBean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONObject;

public class ParserHomeAD implements InterfaceParser {
    /**
     * Stays null until getDataBase has run. Holds the latest parsed result when the parser is
     * reused.
     */
    public ADResponseBean bean;

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // optString returns the "data" field as text and does not throw when the key is missing,
        // unlike get. Gson then maps that text onto the bean.
        bean = new Gson()
                .fromJson(json.optString("data"), ADResponseBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/ad?");
    }

    @Override
    public Map<String, String> setGetParams() {
        // Null means this parser supplies no query parameters; the endpoint needs none.
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.GET;
    }

    @Override
    public String setPostParams() {
        return null;
    }
}
