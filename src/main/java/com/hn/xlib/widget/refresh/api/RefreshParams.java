/*
 * Gives helper classes access to the RefreshLayout whose state they work with.
 */
package com.hn.xlib.widget.refresh.api;

/**
 * 刷新布局交给内部辅助类的参数
 */
public interface RefreshParams {
    RefreshLayout getRefreshState();
}
