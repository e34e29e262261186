package com.lordavik.salary.util;

import android.content.Context;

/**
 * 按比例混合两个颜色资源
 */
public class ColorUtils {

    /**
     * ratio 为第一个颜色所占比例：1 得到 colorRes1，0 得到 colorRes2
     */
    public static int blendColor(Context context, float ratio, int colorRes1, int colorRes2) {
        // The ratio is inverted: blendColor(0.25, A, B) evaluates fraction 0.75, which gives 25% A
        // and 75% B.
        return evaluateColor(context, 1 - ratio, colorRes1, colorRes2);
    }

    /**
     * fraction 从 0 到 1，颜色从 startRes 渐变到 endRes
     */
    public static int evaluateColor(Context context, float fraction, int startRes, int endRes) {
        int start = context.getResources().getColor(startRes);
        int end = context.getResources().getColor(endRes);
        // Out-of-range fractions are clamped, so 1.5 gives endRes.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Each channel is interpolated separately and truncated. Alpha going from 0 to 255 at 0.5
        // gives 127.
        int a = (int) (((start >> 24) & 0xff) + fraction * (((end >> 24) & 0xff) - ((start >> 24) & 0xff)));
        int r = (int) (((start >> 16) & 0xff) + fraction * (((end >> 16) & 0xff) - ((start >> 16) & 0xff)));
        int g = (int) (((start >> 8) & 0xff) + fraction * (((end >> 8) & 0xff) - ((start >> 8) & 0xff)));
        int b = (int) ((start & 0xff) + fraction * ((end & 0xff) - (start & 0xff)));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
