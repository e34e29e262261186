/*
 * A ViewPager whose swiping can be switched off. While scrollable is false, both touch methods
 * return false without reaching ViewPager, so drags neither turn pages nor get taken from child
 * views. Page changes made in code are unaffected.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */

public class HNWiewPager extends ViewPager {
    private boolean scrollable = true;

    public HNWiewPager(Context context) {
        super(context);
    }

    public HNWiewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable; //if false => disable scrollable
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the whole touch stream to child views.
        if (scrollable) return super.onInterceptTouchEvent(ev);
        else return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) return super.onTouchEvent(ev);
        else return false;
    }
}
