package com.lordavik.salary.util;

import android.app.Activity;

import com.lordavik.salary.config.DeviceInfo;

/**
 * 启动时初始化应用与设备信息
 */
public class AppInitUtil {

    public static void init(Activity activity) {
        // Passes the application context, so DeviceInfo never holds on to this activity.
        DeviceInfo.init(activity.getApplicationContext());
    }
}
