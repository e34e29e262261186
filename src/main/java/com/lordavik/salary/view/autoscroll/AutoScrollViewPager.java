/*
 * A ViewPager that, once startAutoScroll is called, advances one page every interval milliseconds
 * through a self-reposting Runnable. With cycle on, it jumps back to page 0 without animation
 * after the last page; with cycle off, it stays on the last page. While auto scroll is on, touch
 * down cancels the pending step and up or cancel restarts a full interval. Detaching from the
 * window removes the pending step.
 */
package com.lordavik.salary.view.autoscroll;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的 ViewPager：每 interval 毫秒翻到下一页，cycle 时最后一页之后回到第一页；触摸时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between steps, read again on each repost; 1500 by default.
     */
    private long interval = 1500;
    private boolean cycle = true;
    private boolean autoScroll;

    /**
     * Reposts itself after every step, even when scrollOnce did nothing, so the loop runs until
     * removeCallbacks or detach.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from running two loops at once.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // Example: 5 pages on page 4 gives next 5, which is at least 5, so it goes to page 0 when
        // cycling.
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            if (!cycle) {
                return;
            }
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            // Only touches while autoScroll is set change the timer; stopAutoScroll clears the
            // flag so touches cannot restart it.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                removeCallbacks(scrollTask);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(scrollTask);
                postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollTask);
    }
}
