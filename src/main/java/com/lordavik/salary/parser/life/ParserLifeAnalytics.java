/*
 * Sends a page-view analytics hit as a GET whose query string describes the app, screen, language
 * and product. The AnalyticsLifeParam given at construction supplies the title, page name and
 * product id, and the rest comes from ApiUrls, DeviceInfo, the default locale and the clock. The
 * response content is not read.
 */
package com.lordavik.salary.parser.life;

import android.net.Uri;

import com.android.volley.Request;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.param.AnalyticsLifeParam;
import com.lordavik.salary.config.DeviceInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ParserLifeAnalytics implements InterfaceParser {
    /**
     * Supplies the title, pageName and productId values. When it is null, no parameters are sent
     * at all.
     */
    private AnalyticsLifeParam param;

    public ParserLifeAnalytics(AnalyticsLifeParam param) {
        this.param = param;
    }

    @Override
    public void getDataBase(JSONObject json) throws Exception {

    }

    @Override
    public String getUrl() {
        return ApiUrls.buildPathUrl("/api2/analytics/utm.gif?");
    }

    @Override
    public Map<String, String> setGetParams() {
        Map<String, String> params = new HashMap<>();
        // With a null param the method returns an empty map instead of a partial one.
        if (param != null) {
            // The domain is the host part of the configured base URL, parsed with Uri.
            params.put("domain", Uri.parse(ApiUrls.getBaseUrl()).getHost());
            params.put("url", "android");
            params.put("title", param.getTitle());
            // Screen height and width come from DeviceInfo and are sent as decimal strings.
            params.put("sh", DeviceInfo.getScreenHeight() + "");
            params.put("sw", DeviceInfo.getScreenWidth() + "");
            // The "cd" value is the fixed string "32" and does not depend on the device.
            params.put("cd", "32");
            params.put("referrer", "app");
            // Only the language code of the default locale is sent, for example "en" and not
            // "en_US".
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("pageName", param.getPageName());
            params.put("productType", "hnczb_life");
            params.put("productId", param.getProductId());
            params.put("from", "app");
            // A fresh millisecond timestamp is read on every call, so repeated hits carry
            // different t values.
            params.put("t", System.currentTimeMillis() + "");
            params.put("account", "hnczb");
        }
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
