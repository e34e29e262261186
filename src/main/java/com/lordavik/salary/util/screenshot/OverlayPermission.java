/*
 * Checks whether the app may draw over other apps. canDrawOverlays uses Settings.canDrawOverlays
 * on API 23 and up and falls back to an app-ops check through reflection on older versions.
 * canDrawOverlaysStrict does the same except on API 26, where it tests by actually adding and then
 * removing a tiny window. The checks return false rather than throwing when the underlying call
 * fails.
 */
package com.lordavik.salary.util.screenshot;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

class OverlayPermission {
    /**
     * Check whether the app may draw overlays
     */
    static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return checkOpPermission(context);
    }

    static boolean canDrawOverlaysStrict(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return canAddOverlayWindow(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return checkOpPermission(context);
    }

    /**
     * Check by OP
     */
    @TargetApi(Build.VERSION_CODES.M)
    static boolean checkOpPermission(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            // checkOp is looked up reflectively, and any failure yields false;
            // Binder.getCallingUid gives this process's own uid outside a binder call, and any
            // mode other than MODE_ALLOWED counts as not allowed.
            Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            // 24 is the hidden op code for SYSTEM_ALERT_WINDOW
            int mode =
                    (Integer) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(),
                            context.getApplicationContext().getPackageName());

            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean canAddOverlayWindow(Context context) {
        WindowManager manager;
        boolean result = false;
        try {
            manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                View view = new View(context);
                // From API 26, apps may only use TYPE_APPLICATION_OVERLAY for such windows, so the
                // type is chosen by version.
                int overlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                // A 0x0 window that takes neither focus nor touches is enough to probe the
                // permission; addView throws without it, which leaves result false.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, overlayType,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSPARENT);
                view.setLayoutParams(params);
                manager.addView(view, params);
                // Removed at once so the probe never stays on screen.
                manager.removeView(view);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
