/*
 * Shared contract for a pull-to-refresh container: code 0 is idle, codes 1 to 3 cover pulling down
 * to refresh, and codes 4 to 6 cover pulling up to load more.
 */
package com.hn.xlib.widget.refresh.api;

/**
 * 刷新布局对外接口，及其状态值
 */
public interface RefreshLayout {

    int STATE_NONE = 0;
    int STATE_PULL_DOWN = 1;
    int STATE_RELEASE_TO_REFRESH = 2;
    int STATE_REFRESHING = 3;
    int STATE_PULL_UP = 4;
    int STATE_RELEASE_TO_LOAD = 5;
    int STATE_LOADING = 6;

    void setAutoLoadMoreEnabled(boolean enabled);

    boolean isLoadMoreEnabled();

    void finishRefresh();

    void finishLoadMore();
}
