/*
 * Holds an array resource id and a frame rate, and turns them into FrameAnimation objects. bind()
 * builds a looping animation and starts it; bindLooping() only builds it. Each call reads the
 * array again and builds a new frames array.
 */
package com.hn.xlib.widget.animation.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ArrayRes;
import android.widget.ImageView;

/**
 * 由资源数组（每项为一帧图片）生成帧动画
 */
public class FrameAnimationFactory {

    private final int arrayRes;
    private final int fps;

    private FrameAnimationFactory(int arrayRes, int fps) {
        this.arrayRes = arrayRes;
        this.fps = fps;
    }

    public static FrameAnimationFactory fromArray(@ArrayRes int arrayRes, int fps) {
        return new FrameAnimationFactory(arrayRes, fps);
    }

    /** 循环播放，并立即开始 */
    public FrameAnimation bind(Context context, ImageView imageView) {
        FrameAnimation animation = bindLooping(context, imageView, true);
        animation.start();
        return animation;
    }

    /** 只绑定，由调用方 start() */
    public FrameAnimation bindLooping(Context context, ImageView imageView, boolean looping) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            // An entry that is not a resource reference gives id 0.
            frames[i] = array.getResourceId(i, 0);
        }
        // The TypedArray is recycled once the ids are copied into frames.
        array.recycle();
        return new FrameAnimation(imageView, frames, fps, looping);
    }
}
