/*
 * Pages through all questions and answers for one project with a GET and maps the response's
 * "data" object into the public lifeQABean. The project id is used both in the path and in the
 * query, next to the string page and size values.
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

public class ParserQAAllSingle implements InterfaceParser {

    private String page;
    private Long projectId;
    private String size;
    public LifeQABean lifeQABean;

    public ParserQAAllSingle(String page, String size, Long projectId) {
        this.page = page;
        this.projectId = projectId;
        this.size = size;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
       // When "data" is missing, optString gives an empty string and Gson returns null, so
       // lifeQABean ends up null.
       lifeQABean = new Gson().fromJson(json.optString("data"), LifeQABean.class);
    }

    @Override
    public String getUrl() {
        // The boxed projectId fills the %s placeholder in the path.
        return ApiUrls.buildFullUrl("/api2/crowdfunding/%s/qa/all?", projectId);
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // A null projectId concatenates to the text "null". Otherwise it becomes decimal text such
        // as "12".
        params.put("projectId", projectId + "");
        params.put("page", page);
        params.put("size", size);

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
