package com.lordavik.salary.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, launch area: latest version (ParserCheckVersion), launch image
 * (ParserLaunchImage), push alias clearing (ParserClearAlias), the update package download.
 */
public class LaunchRoutes implements Routes {

    public static final String PACKAGE_PATH = "/download/salary.apk";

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
            // no launch image configured
            return StubServer.Reply.data(new JSONObject().put("images", new JSONArray()));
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
