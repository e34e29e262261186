package com.lordavik.salary.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 金额数字使用 assets 中的 DIN 字体
 */
public class FontUtils {

    private static Typeface numberFont;

    public static void applyDefaultFont(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        if (numberFont == null) {
            try {
                numberFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN.otf");
            } catch (Exception e) {
                return;
            }
        }
        textView.setTypeface(numberFont);
    }
}
