/*
 * Rewrites a pair of measure specs so a view keeps a width-to-height ratio, setting the derived
 * side to EXACTLY. Height is derived from width when the height is 0 or wrap_content; otherwise
 * width is derived from height when the width is flexible. A ratio of zero or less, or null
 * params, leaves the specs unchanged.
 */
package com.hn.xlib.widget.percent;

import android.view.View;
import android.view.ViewGroup;

/**
 * 按宽高比调整测量规格：宽或高为 wrap_content/0 的一边由另一边按比例算出
 */
public class AspectHelper {

    public static class SizeInfo {
        public int widthMeasureSpec;
        public int heightMeasureSpec;
    }

    public static void adjustMeasureSpecs(SizeInfo info, float aspectRatio, ViewGroup.LayoutParams params,
                                          int paddingH, int paddingV) {
        if (aspectRatio <= 0 || params == null) {
            return;
        }
        if (isFlexible(params.height)) {
            int width = View.MeasureSpec.getSize(info.widthMeasureSpec);
            // The ratio applies inside the padding: width 300, paddingH 20, paddingV 10 and ratio
            // 2 give (300 - 20) / 2 + 10 = 150, which resolveSize then limits by the height spec.
            int height = View.resolveSize((int) ((width - paddingH) / aspectRatio + paddingV), info.heightMeasureSpec);
            info.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else if (isFlexible(params.width)) {
            int height = View.MeasureSpec.getSize(info.heightMeasureSpec);
            int width = View.resolveSize((int) ((height - paddingV) * aspectRatio + paddingH), info.widthMeasureSpec);
            info.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
    }

    private static boolean isFlexible(int size) {
        return size == 0 || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
