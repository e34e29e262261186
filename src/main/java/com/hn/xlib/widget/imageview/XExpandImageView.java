/*
 * Adds nothing to SimpleDraweeView: each of its five constructors forwards its arguments unchanged
 * to the matching parent constructor, so Fresco must be initialized before any instance is built.
 */
package com.hn.xlib.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 扩展的图片视图,因继承自SimpleDraweeView，首先应该初始化了ImagePipline
 *
 */
public class XExpandImageView extends SimpleDraweeView {
    public XExpandImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public XExpandImageView(Context context) {
        super(context);
    }

    public XExpandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XExpandImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument form rests on the View constructor that the platform offers from API level
     * 21 on.
     */
    public XExpandImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
