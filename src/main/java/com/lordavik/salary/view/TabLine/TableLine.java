/*
 * Host frame that holds one TabNavigator and relays page scroll and selection calls to it; calls
 * made before a navigator is set are ignored.
 */
package com.lordavik.salary.view.TabLine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 标签导航的容器，页面切换经它传给导航
 */
public class TableLine extends FrameLayout {

    private TabNavigator navigator;

    public TableLine(Context context) {
        super(context);
    }

    public TableLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(TabNavigator navigator) {
        // Setting the same navigator again does nothing, so it is not removed and re-added.
        if (this.navigator == navigator) {
            return;
        }
        // Any previous children are dropped, so only the new navigator is shown.
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
