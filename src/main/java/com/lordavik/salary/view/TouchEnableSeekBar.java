/*
 * Seek bar that shows progress only: it refuses every touch, so dragging never changes it.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只用于显示进度的 SeekBar：不响应拖动
 */
public class TouchEnableSeekBar extends SeekBar {

    public TouchEnableSeekBar(Context context) {
        super(context);
    }

    public TouchEnableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so the parent can handle it.
        return false;
    }
}
