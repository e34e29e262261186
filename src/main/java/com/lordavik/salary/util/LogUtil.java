package com.lordavik.salary.util;

import android.util.Log;

/**
 * 日志工具：统一的日志出口，标签默认为 "salary"
 */
public class LogUtil {

    private static final String TAG = "salary";

    public static void prepareLogFile(String msg) {
        // String.valueOf keeps a null message away from Log, so "null" is logged instead.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * These methods use the caller's tag rather than "salary".
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logThrowable(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    // 打印对象（JSON 等）
    public static void logObject(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }
}
