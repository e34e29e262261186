package com.hn.xlib.widget.refresh.api;

import android.view.View;

/**
 * 下拉刷新头
 */
public interface RefreshHeader {
    /**
     * setRefreshHeader adds this view to the layout, so it must not already have a parent.
     */
    View getView();

    /** state 取 RefreshLayout.STATE_* */
    void onStateChanged(int state);
}
