/*
 * Shows animated images through Fresco. An optional resId layout attribute is turned into a
 * resource URI, and each image is loaded by a new controller built with auto-play on, so
 * animations start with no further calls. Fresco must be initialized before the view is created,
 * because the constructor already asks Fresco for a controller builder.
 */
package com.hn.xlib.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hn.xlib.R;

/**
 * 基于SimpleDraweeView动图显示，首先应该初始化了ImagePipline
 *
 */
public class GifImageView extends SimpleDraweeView {
    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性值
        int resId = 0;
        // Without attributes, or when resId is absent, resId stays 0 and the view still gets a
        // controller, only one with no URI.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifImageView);
            resId = array.getResourceId(R.styleable.GifImageView_resId, 0);
            array.recycle();
        }

        if (resId > 0) {
            setImageUriAndAutoPlay("res://xxx/" + resId);
        } else {
            setImageUriAndAutoPlay(null);
        }
    }

    /**
     * Each call replaces the current controller. A null or empty uri skips setUri, so the new
     * controller has nothing to load.
     */
    public void setImageUriAndAutoPlay(String uri) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true);
        if (!TextUtils.isEmpty(uri)) {
            builder.setUri(Uri.parse(uri));
        }
        setController(builder.build());
    }
}
