/*
 * Scroll view that passes every scroll position change, with the old position, to one listener
 * after the normal handling.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 回报滚动位置的 ScrollView
 */
public class VerticalScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrolled(VerticalScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old.
     */
    private OnScrollChangedListener scrollListener;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling behaves as in a plain ScrollView.
        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldX, oldY);
        }
    }
}
