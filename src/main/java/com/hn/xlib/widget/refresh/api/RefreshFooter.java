/*
 * Footer contract that XRefreshLayout drives with state changes and the no-more-data flag.
 */
package com.hn.xlib.widget.refresh.api;

import android.view.View;

/**
 * 上拉加载尾
 */
public interface RefreshFooter {
    View getView();

    /** state 取 RefreshLayout.STATE_* */
    void onStateChanged(int state);

    /** 没有更多数据时显示提示 */
    void setLoadMoreFinished(boolean finished);
}
