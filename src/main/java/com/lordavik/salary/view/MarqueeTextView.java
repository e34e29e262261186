/*
 * Scrolls a single-line TextView's text horizontally with a linear Scroller whose progress the
 * framework pulls through computeScroll. startMarquee begins a phase, and computeScroll notices
 * when it ends and chains the next. In loop mode, after scrollFirstDelay the text slides left by
 * its own width, after a 3 s pause it slides back in from the right edge, and reset starts the
 * cycle again. The stopped flag tells a phase that ended by itself from one ended by pauseScroll
 * or stopScroll, and startMarquee acts only while it is true.
 */
package com.lordavik.salary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.lordavik.salary.R;

/**
 * TextView实现的跑马灯效果
 * 调用{@link #startMarquee()}{@link #stopScroll()}进行滚动的开始和停止
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {

    private static final int DEFAULT_RND_DURATION = 5000;// 默认一轮滚动的持续时间
    private static final int DEFAULT_FIRST_DELAY = 2000;// 默认第一次滚动之前的延迟时间

    // 可配置
    private int rndDuration;// 一轮滚动的持续时间
    private int scrollMode;// 滚动模式，MODE_LOOP为循环，MODE_ONCE为单次
    public static final int MODE_LOOP = 100, MODE_ONCE = 101;
    private int scrollFirstDelay;// 第一次进入时滚动的延迟时间

    private Scroller scroller;

    private int scrollOffset = 0;// 滚动过的偏移量
    private boolean stopped = true;// 是否已经调用过了滚动停止
    private boolean firstPass = true;// 是否是第一次滚动

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        rndDuration = array.getInt(R.styleable.MarqueeTextView_marquee_1_round_duration, DEFAULT_RND_DURATION);
        scrollMode = array.getInt(R.styleable.MarqueeTextView_marquee_2_scroll_mode, MODE_LOOP);
        scrollFirstDelay = array.getInt(R.styleable.MarqueeTextView_marquee_0_first_delay, DEFAULT_FIRST_DELAY);
        array.recycle();
        // One line with no ellipsis keeps the whole text, so it can be scrolled instead of cut
        // off.
        setSingleLine();
        setEllipsize(null);
    }

    /**
     * stopped is set true before calling startMarquee, which returns at once while a scroll is
     * running.
     */
    public void reset() {
        scrollOffset = 0;
        stopped = true;
        firstPass = true;
        startMarquee();
    }

    public void startMarquee() {
        if (!stopped)
            return;
        setHorizontallyScrolling(true);
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(scroller);
        }
        // Measured on each call. distance is what remains after a pause: text 500 px wide paused
        // at 200 resumes with 300 px over 600 ms, at 2 ms per pixel.
        final int textWidth = measureTextWidth();
        final int distance = textWidth - scrollOffset;
        if (firstPass) {
            // 第一次滚动前先延迟一下
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stopped turns false only when this runs after the delay, and scrollOffset is
                    // read at that moment.
                    scroller.startScroll(scrollOffset, 0, distance, 0, Math.abs(distance) * 2);
                    invalidate();
                    stopped = false;
                }
            }, scrollFirstDelay);
        } else {
            // 这里计算滚动时间
            duration = Double.valueOf(rndDuration * distance * 1.0 / textWidth).intValue();
            // Second phase runs from -getWidth() back to 0, e.g. 300 px over 600 ms for a view 300
            // px wide.
            scroller.startScroll(scrollOffset, 0, Math.abs(scrollOffset), 0, Math.abs(scrollOffset) * 2);
            invalidate();
            stopped = false;
        }
    }

    int duration = 3000;

    /**
     * 停止滚动，可用于页面切换
     */
    public void pauseScroll() {
        if (scroller == null)
            return;
        if (stopped)
            return;
        stopped = true;
        // Saving the current x lets the next startMarquee resume from it; stopped is already true,
        // so computeScroll does not treat the abort as a finished phase.
        scrollOffset = scroller.getCurrX();
        scroller.abortAnimation();
    }

    /**
     * 停止滚动，可用于页面切换
     */
    public void stopScroll() {
        if (scroller == null)
            return;
        stopped = true;
        // A zero-length, zero-duration scroll at x 0 replaces any running one; scrollOffset and
        // firstPass keep their values.
        scroller.startScroll(0, 0, 0, 0, 0);
    }

    /**
     * 测量文字宽度，算出整个textView的滚动距离
     */
    private int measureTextWidth() {
        TextPaint paint = this.getPaint();
        Rect bounds = new Rect();
        String str = this.getText().toString();
        // Tight pixel bounds of the whole text; empty text measures 0, so the first phase covers
        // no distance.
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller == null)
            return;
        // Runs on every draw. Acting only when a phase has finished while stopped is false, and
        // setting stopped at once, keeps the next phase from being scheduled twice.
        if (scroller.isFinished() && !stopped) {
            if (scrollMode == MODE_ONCE) {
                stopScroll();
                return;
            }
            stopped = true;
            if (firstPass) {
                // 首尾相接
                scrollOffset = getWidth() * -1;
                firstPass = false;
                // 第一次停顿3秒
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMarquee();
                    }
                }, 3000);
            } else {
                reset();
            }
        }
    }

    /**
     * @see #rndDuration
     */
    public int getRndDuration() {
        return rndDuration;
    }

    /**
     * @see #rndDuration
     */
    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }

    /**
     * @see #scrollMode
     */
    public void setScrollMode(int mode) {
        this.scrollMode = mode;
    }

    public int getScrollMode() {
        return this.scrollMode;
    }

    /**
     * @see #scrollFirstDelay
     */
    public void setScrollFirstDelay(int scrollFirstDelay) {
        this.scrollFirstDelay = scrollFirstDelay;
    }

    /**
     * @see #scrollFirstDelay
     */
    public int getScrollFirstDelay() {
        return this.scrollFirstDelay;
    }

    /**
     * @see #stopped
     */
    public boolean isStopped() {
        return stopped;
    }

}
