/*
 * ViewPager whose height follows the natural height of the current page, with a switch that turns
 * off swiping. Callers register each page's view with setViewForPosition and call
 * setCurrentPosition on a page change. That updates the layout height and requests a layout; in
 * the next pass, onMeasure measures the registered page with unbounded height and fixes the pager
 * to that height.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 自适应内容高度的ViewPager
 * */
public class AutoHeightViewPager extends ViewPager {
    private int currentHeight = 0; // viewpager的当前高度
    private int currentPosition; // 当前页卡的索引
    private boolean scrollable = true; // viewpager是否可以滚动

    /**
     * Keyed by page position; a later call for the same position replaces the view.
     */
    private HashMap<Integer, View> positionViews = new LinkedHashMap<>();

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The map's size is compared with the position instead of looking the key up, so views
        // must be registered for every position from 0 up to the current one.
        if (positionViews.size() > currentPosition) {
            View child = positionViews.get(currentPosition);
            // 重新测量child的高度
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Kept between passes; when no view is registered for the position, the last measured
            // height (initially 0) is reused.
            currentHeight = child.getMeasuredHeight();
        }
        // 重新调整该viewPager的高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重置viewPager高度
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (positionViews.size() > position) {
            // Requires the pager's parent to give it LinearLayout params; any other params type
            // fails this cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        currentHeight);
            } else {
                // currentHeight still holds the previous page's height here; setLayoutParams
                // requests a layout, and the next onMeasure measures the new page and applies its
                // height.
                layoutParams.height = currentHeight;
            }
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重写onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are consumed here and never reach the pager's paging
        // logic.
        return !scrollable || super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are never intercepted, so child views still receive them.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * 设置ViewPager是否可以滚动
     *
     * @param scrollable
     */
    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * 每次ViewPager切换页面时，调用该函数设置当前的View
     *
     * @param view
     * @param position
     */
    public void setViewForPosition(View view, int position) {
        positionViews.put(position, view);
    }
}
