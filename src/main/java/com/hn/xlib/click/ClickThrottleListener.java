/*
 * Wraps click handling so onSingleClick runs only when more than 1000 ms have passed since the
 * last click it let through; faster clicks are dropped.
 */
package com.hn.xlib.click;

import android.view.View;

import java.util.Calendar;

public abstract class ClickThrottleListener implements View.OnClickListener {
    public final int intervalMillis = 1000;// 最快点击间隔时间
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater, so a click exactly 1000 ms after the last accepted one is
        // still ignored.
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
