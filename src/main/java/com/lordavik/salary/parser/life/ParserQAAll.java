/*
 * Submits a question about a project by POSTing a JSON body with projectId and question. The
 * server's boolean "data" reply is stored in the public result field. There are no query
 * parameters.
 */
package com.lordavik.salary.parser.life;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserQAAll implements InterfaceParser {
    /**
     * Becomes true only when the reply's "data" is true and stays false otherwise.
     */
    public boolean result;
    private long projectId;
    private String question;

    public ParserQAAll(long projectId , String question){
        this.projectId = projectId;
        this.question =  question;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {
        // optBoolean returns false when "data" is absent or cannot be read as a boolean, so
        // parsing never throws here.
        result = json.optBoolean("data");
    }

    @Override
    public String getUrl() {
        return ApiUrls.buildFullUrl("/api2/crowdfunding/qa/all?");
    }

    @Override
    public Map<String, String> setGetParams() {
        return null;
    }

    @Override
    public int getHttpMethod() {
        return Request.Method.POST;
    }

    @Override
    public String setPostParams() {
        JSONObject json = new JSONObject();
        try {
            // projectId is sent as a JSON string, for example "7", rather than as a number.
            json.put("projectId",""+projectId);
            json.put("question",question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
