/*
 * Static helpers over the Android platform: they find this app's launcher activity, read the Wi-Fi
 * MAC address, dump a Bundle as text, start the APK installer, check whether a package is
 * installed and name a telephony network type. The methods share no state and can be called in any
 * order.
 */
package com.lordavik.salary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;
import java.util.Set;

public class DeviceUtils {

    private static final String TAG = "AndroidUtil";

    /**
     * @return the activity name that has launcher labels and actions
     */
    public static String getLauncherActivityName(Context context) {
        PackageManager pManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // MATCH_DEFAULT_ONLY keeps only activities that also declare CATEGORY_DEFAULT. The retry
        // with flag 0 drops that requirement, so a launcher activity without it is still found.
        ResolveInfo info = pManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (info == null) {
            info = pManager.resolveActivity(intent, 0);
        }

        // The result is the activity's class name as declared in the manifest.
        return info.activityInfo.name;
    }

    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            String macAddress = wifiinfo.getMacAddress();
            // Only a non-empty address is returned. An empty one, or any exception (which is
            // logged), ends in null.
            if (!StringUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "Get wifi mac address error" + e);
        }
        return null;
    }

    public static String bundleToString(Bundle bundle) {
        StringBuilder out = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // Each entry starts with a newline, so a non-empty result begins with "\n" and an
            // empty Bundle gives "".
            out.append("\nkey:" + key + ", value:" + bundle.get(key));
        }
        return out.toString();
    }

    public static void installApk(String downLoadPath, Activity context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android 7.0
            // setFlags replaces all earlier flags, so on this path the intent carries only the
            // read grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.lordavik.salary.fileProvider", new File(downLoadPath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(downLoadPath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Scans every installed package and returns pkgName on an exact match, otherwise null. pkgName
     * must not be null, because equals is called on it.
     */
    public static String findInstalledPackage(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        String targetPkg = null;
        for (PackageInfo packageInfo : packages) {
            if (pkgName.equals(packageInfo.packageName)) {
                targetPkg = pkgName;
                break;
            }
        }
        return targetPkg;
    }

    /**
     * Maps a TelephonyManager NETWORK_TYPE_* code to a short label. Only the nine codes that have
     * a case get their own name.
     */
    public static String getNetworkTypeName(int type) {
        String strNetworkType = "Unknown";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strNetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                strNetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                strNetworkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strNetworkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                strNetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                strNetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strNetworkType = "CDMA";
                break;
            // Codes with no case here give "Unknown".
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                strNetworkType = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strNetworkType = "EVDO_A";
                break;
            default:
                // do nothing here
        }

        return strNetworkType;
    }

}
