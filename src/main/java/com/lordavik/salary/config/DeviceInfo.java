/*
 * Gathers app and device facts into static fields when init runs, then serves them to the rest of
 * the app through getters, the analytics parameter map and the User-Agent string. init must run
 * before those readers, because version, model, screen size and file directory stay null or zero
 * until then; only the channel starts with a value. Helpers such as getNetworkType,
 * getSubscriberId, getWifiMacAddress and getDeviceName query the system on each call and store
 * nothing themselves.
 */
package com.lordavik.salary.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordavik.salary.util.LogUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

public class DeviceInfo {
    //设备屏幕宽
    private static int screenWidth;
    //设备屏幕高
    private static int screenHeight;
    //设备型号
    private static String model;
    //系统版本号
    private static String osRelease;
    //版本名称
    public static String versionName;
    //版本号
    public static int versionCode;
    private static String deviceType;
    //android_id
    public static String androidId;
    private static String serialNumber;
    private static String imsi;
    private static int sdkLevel;
    private static String buildTag;
    private static String hardwareName;
    private static String manufacturerDisplay;
    private static String brand;
    private static String deviceName;
    private static String localeName;
    private static String carrierName;
    private static String networkTypeName;
    private static String encodedUserInfo;
    /**
     * 友盟渠道
     */
    private static String channel;
    private static String cachedUserAgent;
    //下载文件目录
    private static String fileDir;

    static {
        // Gives getBaseParams and getUserAgent a channel value even before init runs.
        channel = "Official";
    }

    /**
     * Fills the fields in a fixed order: version, build facts, screen size, channel from manifest
     * meta-data, Android ID, then file directory. Calling it again re-reads everything.
     */
    public static void init(Context context) {
        versionName = getVersionName(context);
        versionCode = getVersionCode(context);
        try {
            model = Build.MODEL;
            osRelease = Build.VERSION.RELEASE;
            brand = Build.BRAND;
            deviceName = DeviceInfo.getDeviceName(context);
            // Concatenated with no space here, so 'Maker' and 'B12' give 'MakerB12'.
            // getManufacturerAndDisplay only builds its spaced form when this field is still
            // empty.
            manufacturerDisplay = Build.MANUFACTURER + Build.DISPLAY;
            // The value is URL-encoded in place, so a second init call encodes it again: 'a b'
            // becomes 'a+b', then 'a%2Bb'.
            if (encodedUserInfo != null)
                encodedUserInfo = URLEncoder.encode(encodedUserInfo, "utf-8");
            else
                encodedUserInfo = "0";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only an Activity supplies a window manager here; with another Context the size stays
        // 0x0, and the User-Agent then reports '0x0'.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        //获取友盟渠道号
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The channel reverts to 'Official' only when the package lookup fails.
            channel = "Official";
        }
        androidId = getAndroidId(context);
        // The external files directory can be null when shared storage is unavailable, so internal
        // storage serves as the fallback. The trailing separator lets callers append file names
        // directly.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        fileDir = dir.getAbsolutePath() + File.separator;
    }

    /**
     * 友盟事件的公共参数
     */
    public static HashMap<String, String> getBaseParams() {
        // A new map is built on each call, so callers may modify it; its values are null until
        // init has run.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", versionName);
        params.put("model", model);
        params.put("os", osRelease);
        params.put("channel", channel);
        return params;
    }

    /**
     * 下载文件目录，以分隔符结尾
     */
    public static String getFileDir() {
        // Null until init has run.
        return fileDir;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static boolean isHtc() {
        return "htc".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // The '1.0' default is kept when the lookup throws, since the exception is swallowed.
        String version = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取内部版本号
     *
     * @return 当前应用的内部版本号
     */
    public static int getVersionCode(Context context) {
        // Falls back to 1 when the package lookup throws.
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 得到设备的AndroID
     *
     * @return 当前设备的AndroID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 得到用户的User-Agent
     *
     * @return 当前设备的User-Agent
     */
    public static String getUserAgent() {
        StringBuffer userAgent = new StringBuffer();
        userAgent.append("HN-Salary");
        userAgent.append(" Android/" + versionName + "." + versionCode);
        userAgent.append(" (" + osRelease + "; " + brand + ";" + model + ")");
        userAgent.append(" " + screenHeight + "x" + screenWidth);
        userAgent.append(" [" + channel + "]");
        return userAgent.toString();
    }

    /**
     * 得到网络类型：4G/3G/2G/WIFI
     *
     * @param context
     */
    public static String getNetworkType(Context context) {
        // Starts from the active network's upper-cased type name, such as 'WIFI' or 'MOBILE'.
        String netname = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo net = connectivityManager.getActiveNetworkInfo();
            if (net != null) {
                netname = net.getTypeName().toUpperCase();
            }
            // If that name lacks 'WIFI', the subtype name of the first entry from
            // getAllNetworkInfo replaces it, when that entry has one. Only the first
            // space-separated word is kept. Any exception returns whatever was reached, possibly
            // an empty string.
            if (netname.indexOf("WIFI") < 0) {
                NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
                netname = infos[0].getSubtypeName() == null ? netname : infos[0].getSubtypeName().toUpperCase();
            }
            netname = netname.split(" ")[0];
        } catch (Exception ex) {
        }
        return netname;
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tManager.getSubscriberId();
        // An empty or null subscriber ID becomes '0'.
        return TextUtils.isEmpty(IMSI) ? "0" : IMSI;
    }

    public static String getWifiMacAddress(Context context) {

        String mac = "";
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }
        // Returns '0' when there is no Wi-Fi manager, no connection info or no address.
        return TextUtils.isEmpty(mac) ? "0" : mac;
    }

    /**
     * 获取设备名（依次尝试系统设置、蓝牙名、品牌）
     *
     * @param context
     */
    public static String getDeviceName(Context context) {
        // Tries the 'name' system setting first, then the Bluetooth adapter name; an exception
        // there, such as when there is no adapter, is swallowed. Build.BRAND is the last fallback,
        // so the result is never empty unless the brand is.
        String deviceName = Settings.System.getString(context.getContentResolver(), "name");
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = null;
            BluetoothAdapter bluetoothAdapter = null; // Local Bluetooth adapter
            try {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                deviceName = bluetoothAdapter.getName();
            } catch (Exception ex) {

            }

        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = android.os.Build.BRAND;
        }
        LogUtil.prepareLogFile("deviceName is " + deviceName);
        return deviceName;
    }

    /**
     * Computed lazily, only when the field is empty, with a space between the two parts; after
     * init the field already holds the unspaced form.
     */
    public static String getManufacturerAndDisplay() {
        if (TextUtils.isEmpty(manufacturerDisplay))
            manufacturerDisplay = Build.MANUFACTURER + " " + Build.DISPLAY;
        return manufacturerDisplay;
    }

}
