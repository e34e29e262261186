package com.lordavik.salary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.DeviceInfo;

/**
 * 网络状态工具（单例），使用应用的 Context
 */
public class NetworkUtils {

    private static NetworkUtils instance;

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /**
     * 是否有可用网络
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) SalaryApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * 网络类型：4G/3G/2G/WIFI
     */
    public String getNetworkType() {
        return DeviceInfo.getNetworkType(SalaryApplication.getInstance());
    }
}
