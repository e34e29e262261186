/*
 * Single-method callback for load-more that receives the RefreshLayout, on which finishLoadMore()
 * can be called.
 */
package com.hn.xlib.widget.refresh.listener;

import com.hn.xlib.widget.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
