/*
 * Text view that renders its text with the asset font fonts/iconfont.ttf, so the characters set on
 * it appear as glyphs from that font; every constructor loads and applies the typeface.
 */
package com.hn.xlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class XIconFontView extends AppCompatTextView {
    
    public XIconFontView(Context context) {
        super(context);
        loadIconFont();
    }
    
    public XIconFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadIconFont();
    }
    
    public XIconFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIconFont();
    }
    
    /**
     * Reads the font from assets each time an instance is built.
     */
    private void loadIconFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconfont.ttf");
        setTypeface(typeface);
    }
    
}
