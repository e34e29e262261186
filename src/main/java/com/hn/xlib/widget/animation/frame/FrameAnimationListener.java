/*
 * FrameAnimation calls these from start() and on each pass over the last frame.
 */
package com.hn.xlib.widget.animation.frame;

/**
 * 帧动画回调；循环播放时每轮结束都回调 onAnimationEnd
 */
public interface FrameAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
