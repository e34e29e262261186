/*
 * Plays drawable resources on an ImageView by posting a Runnable to a main-thread Handler once per
 * frame. start() resets the index and posts the first frame at once. Each run shows frames[index],
 * advances the index and reschedules itself after frameDuration. Stepping past the last frame
 * wraps to 0 and calls onAnimationEnd; a non-looping animation then stops. stop() clears running
 * and removes the pending Runnable.
 */
package com.hn.xlib.widget.animation.frame;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按帧率依次把图片设到 ImageView 上
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frames;
    private final long frameDuration;
    private final boolean looping;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameAnimationListener listener;
    private int index;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            imageView.setImageResource(frames[index]);
            index++;
            if (index >= frames.length) {
                index = 0;
                if (!looping) {
                    running = false;
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                // Re-read after the callback, so a listener that calls stop() inside
                // onAnimationEnd also ends the chain.
                if (!running) {
                    return;
                }
            }
            handler.postDelayed(this, frameDuration);
        }
    };

    FrameAnimation(ImageView imageView, int[] frames, int fps, boolean looping) {
        this.imageView = imageView;
        this.frames = frames;
        // An fps below 1 is clamped to 1 so the division never divides by zero; e.g. fps 12 gives
        // 1000 / 12 = 83 ms per frame.
        this.frameDuration = 1000L / Math.max(fps, 1);
        this.looping = looping;
    }

    public void setAnimationListener(FrameAnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        if (frames.length == 0) {
            return;
        }
        running = true;
        index = 0;
        if (listener != null) {
            listener.onAnimationStart();
        }
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }
}
