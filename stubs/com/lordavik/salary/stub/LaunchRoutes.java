package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, launch area: latest version (ParserCheckVersion), launch image
 * (ParserLaunchImage) and the small image it shows, push alias clearing (ParserClearAlias), the update
 * package download.
 */
public class LaunchRoutes implements Routes {

    public static final String PACKAGE_PATH = "/download/salary.apk";
    public static final String IMAGE_PATH = "/launch/ad.png";

    @Override
    public StubServer.Reply answer(StubServer.Call call, StubState state) throws Exception {
        if (call.is("GET", "/api2/version/latest")) {
            return StubServer.Reply.data(new JSONObject()
                    .put("title", "发现新版本")
                    .put("content", "修复已知问题")
                    .put("downloadUrl", state.latestDownloadUrl)
                    .put("md5Signature", state.latestMd5)
                    .put("version", state.latestVersionName)
                    .put("versionCode", state.latestVersionCode)
                    .put("forceUpdate", false));
        }
        if (call.is("GET", "/api/v3/operation/home/launch")) {
            // one image for each link of state.launchLinks, shown 3 s; tapping it opens the link
            JSONArray images = new JSONArray();
            for (String link : state.launchLinks) {
                images.put(new JSONObject().put("url", StubServer.baseUrl() + IMAGE_PATH).put("action", "link").put("value", link)
                        .put("beginTime", 0).put("endTime", Long.MAX_VALUE).put("time", 3));
            }
            return StubServer.Reply.data(new JSONObject().put("images", images));
        }
        if (call.is("GET", IMAGE_PATH)) {
            // the launch image: a small plain red square
            return StubServer.Reply.file(HomeRoutes.png(0xE8453C));
        }
        if (call.is("GET", PACKAGE_PATH) && state.latestPackage != null) {
            return StubServer.Reply.file(state.latestPackage);
        }
        if (call.is("POST", "/api2/push/clear-alias")) {
            return StubServer.Reply.data(true);
        }
        return null;
    }
}
