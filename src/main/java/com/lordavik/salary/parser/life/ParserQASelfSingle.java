/*
 * Pages through the current user's own questions for a project with a GET and maps the response's
 * "data" object into the public lifeQABean. Like the all-questions request, it sends projectId in
 * both the path and the query.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lordavik.salary.bean.life.LifeQABean;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParserQASelfSingle implements InterfaceParser {
    private String page;
    private Long projectId;
    private String size;
    public LifeQABean lifeQABean;

    public ParserQASelfSingle(String page, String size, Long projectId) {
        this.page = page;
        this.projectId = projectId;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // A missing "data" gives an empty string, which Gson parses to null, leaving lifeQABean
        // null.
        lifeQABean = new Gson().fromJson(json.optString("data"), LifeQABean.class);
    }

    @Override
    public String getUrl() {
        // The only difference from the all-questions request is the final path segment "self".
        return ApiUrls.buildFullUrl("/api2/crowdfunding/%s/qa/self?", projectId);
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        // projectId is concatenated into text, so 12 becomes "12" and a null Long becomes "null".
        params.put("projectId", projectId+"");

        return params;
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
