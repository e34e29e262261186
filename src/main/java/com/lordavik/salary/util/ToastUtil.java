/*
 * Offers short, long and resource-based toast helpers that drop null messages. Each message that
 * remains passes through showToast to CustomToast's short toast with the default icon.
 */
package com.lordavik.salary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShortToast(Context cxt, String msg) {
        showToast(cxt, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context cxt, String msg) {
        showToast(cxt, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context cxt, String msg, int duration) {
        if (msg == null) {
            return;
        }
        CustomToast.showShortCustomToast(cxt, msg);
    }
    
    public static void showToastSafe(Context cxt, String msg, int duration) {
        if (msg == null) {
            return;
        }

        showToast(cxt, msg, duration);
    }

    public static void showShortToastSafe(Context cxt, String msg) {
        showToastSafe(cxt, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToastSafe(Context cxt, String msg) {
        showToastSafe(cxt, msg, Toast.LENGTH_LONG);
    }

    public static void showShortToastRes(Context cxt, int resId) {
        // Looks up the string resource first, then follows the same null check and route as the
        // text variants.
        showShortToastSafe(cxt, cxt.getString(resId));
    }

    public static void showLongToastRes(Context cxt, int resId) {
        showLongToastSafe(cxt, cxt.getString(resId));
    }
}
