/*
 * Converts between dp and pixels using a context's display density, or the system density when no
 * context is at hand. Results round half up: 10 dp at density 2.75 is 27.5 + 0.5, which truncates
 * to 28 px.
 */
package com.hn.xlib.widget.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp / px 换算
 */
public class DimenUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, double dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    /** 无 Context 时按系统屏幕密度换算 */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
