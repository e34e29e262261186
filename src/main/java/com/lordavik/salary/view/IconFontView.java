/*
 * A TextView that draws its text in the font loaded from assets/fonts/iconfont.ttf, so the
 * characters in its text render as that font's glyphs.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontView extends TextView {
    public IconFontView(Context context) {
        super(context);

        applyIconFont();
    }

    public IconFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyIconFont();
    }

    public IconFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyIconFont();
    }

    private void applyIconFont() {
        // The typeface is loaded from assets again each time a view is built. createFromAsset
        // throws if the file is missing, which makes inflation fail.
        Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/iconfont.ttf");

        setTypeface(typeface);
    }
}
