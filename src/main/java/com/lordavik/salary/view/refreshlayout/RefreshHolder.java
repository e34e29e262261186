/*
 * Builds two centered grey TextViews, 50 dp tall, used as the pull header and the load-more
 * footer. It also maps BGARefreshLayout state codes to the header prompt, while the footer text
 * stays fixed. The state codes and accessors are package-private, used from BGARefreshLayout in
 * the same package.
 */
package com.lordavik.salary.view.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 刷新头与加载更多尾的 view 及其提示文字
 */
public class RefreshHolder {

    static final int STATE_IDLE = 0;
    static final int STATE_PULL = 1;
    static final int STATE_RELEASE = 2;
    static final int STATE_REFRESHING = 3;

    private final boolean loadingMoreEnabled;
    private final TextView headerView;
    private final TextView loadMoreView;

    public RefreshHolder(Context context, boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
        // Converts 50 dp to pixels; at density 3 this gives 150.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = createText(context, height);
        loadMoreView = createText(context, height);
        loadMoreView.setText("加载中...");
        // Sets the idle prompt so the header has text before any drag.
        onStateChanged(STATE_IDLE);
    }

    private static TextView createText(Context context, int height) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff999999);
        textView.setHeight(height);
        return textView;
    }

    boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    View getHeaderView() {
        return headerView;
    }

    View getLoadMoreView() {
        return loadMoreView;
    }

    int getHeaderHeight() {
        // Before layout getHeight() is 0, so the fixed height from setHeight in createText is
        // used. This lets the header be hidden correctly before its first measure.
        return headerView.getHeight() > 0 ? headerView.getHeight() : headerView.getMinHeight();
    }

    void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE:
                headerView.setText("释放刷新");
                break;
            case STATE_REFRESHING:
                headerView.setText("加载中...");
                break;
            // Idle, pull and any unknown code all show the pull prompt.
            default:
                headerView.setText("下拉刷新");
                break;
        }
    }
}
