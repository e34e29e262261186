/*
 * A FrameLayout that creates one full-size ScrollView in its constructor; callers add content to
 * getRefreshableView(). While pull refresh is disabled, onInterceptTouchEvent always returns
 * false, so every touch reaches the ScrollView; otherwise the FrameLayout decision applies.
 */
package com.lordavik.salary.view.pullwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 包着一个 ScrollView 的下拉容器；内容加到 getRefreshableView() 返回的 ScrollView 中
 */
public class PullToRefreshScrollView extends FrameLayout {

    private final ScrollView scrollView;
    private boolean pullRefreshEnabled = true;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScrollView getRefreshableView() {
        return scrollView;
    }

    /** 关闭后下拉只滚动内容 */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pullRefreshEnabled && super.onInterceptTouchEvent(ev);
    }
}
