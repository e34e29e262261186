// Stand-in for the Baidu map SDK (not served here): a plain view that shows its markers' places around the map centre.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
