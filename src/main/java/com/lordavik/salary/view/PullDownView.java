/*
 * Wraps a ListView in a vertical layout with a header text above it and a footer text row inside
 * the list, and drives pull-to-refresh and load-more through them. The header is hidden by a
 * negative top margin. A downward drag that starts with the list at its top is intercepted and
 * moves the header at half the finger's speed; releasing with the header fully shown calls
 * onRefresh. Load-more fires from a footer tap or, in load mode 1, when scrolling stops with the
 * last row shown. The refreshing and loadingMore flags block repeat calls until the owner calls
 * onRefreshComplete or onLoadMoreComplete.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新与上拉加载更多的列表容器：内含一个 ListView，头部提示下拉状态，列表底部为"加载更多"
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private final ListView listView;
    private final TextView footerView;
    /**
     * Header height in pixels, 50dp scaled by density (150 px at density 3); it is also the footer
     * height and the limit for hiding the header.
     */
    private final int headerHeight;
    private OnPullDownListener pullDownListener;
    private boolean pullEnabled = true;
    /** 1：滚到底自动加载；其他：点击底部加载 */
    private int loadMode = 1;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete; while set, drags are not
     * intercepted and load-more is refused.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * True while the dragged header's top margin has reached zero, so lifting the finger starts a
     * refresh.
     */
    private boolean releaseToRefresh;
    /**
     * Last touch Y, recorded on the down event by the intercept step and advanced on each handled
     * move.
     */
    private float lastY = -1;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // A top margin of minus its own height pushes the header out of view above the list.
        setHeaderTop(-headerHeight);
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setHeight(headerHeight);
        footerView.setText("加载更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added as a non-selectable footer row that the list counts, so the list's last position
        // is the footer itself.
        listView.addFooterView(footerView, null, false);
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        pullDownListener = listener;
    }

    /** pullEnabled 是否可下拉刷新；loadMode 1 为滚到底自动加载 */
    public void setPullMode(boolean pullEnabled, int loadMode) {
        this.pullEnabled = pullEnabled;
        this.loadMode = loadMode;
    }

    public void setFooterVisiable(boolean visible) {
        footerView.setVisibility(visible ? VISIBLE : GONE);
        // Height goes to zero as well as visibility, and a hidden footer also makes startLoadMore
        // return without loading.
        footerView.setHeight(visible ? headerHeight : 0);
    }

    /**
     * The owner must call this after onRefresh finishes; until then no pull is intercepted and no
     * load-more starts.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footerView.setText("加载更多");
    }

    private void setHeaderTop(int top) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = top;
        headerView.setLayoutParams(params);
    }

    /**
     * An empty list counts as being at the top; otherwise the first row must be position 0 and not
     * scrolled up past the edge.
     */
    private boolean isListAtTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
    }

    private void startLoadMore() {
        // Prevents overlapping loads, loading during a refresh, and loading while the footer is
        // hidden.
        if (loadingMore || refreshing || footerView.getVisibility() != VISIBLE) {
            return;
        }
        loadingMore = true;
        footerView.setText("加载中...");
        if (pullDownListener != null) {
            pullDownListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Takes over the gesture only for a downward move of more than 10 px since the down
            // event. lastY is not updated here, so the first move in onTouchEvent still counts
            // that distance.
            return pullEnabled && !refreshing && ev.getY() - lastY > 10 && isListAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                LayoutParams params = (LayoutParams) headerView.getLayoutParams();
                // The header moves half the finger distance and never above its hidden position,
                // with no lower limit. Example at density 3: header 150 px, top -150; 300 px of
                // downward drag adds 150, reaching 0 and arming release-to-refresh.
                int top = Math.max(-headerHeight, params.topMargin + (int) ((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                setHeaderTop(top);
                releaseToRefresh = top >= 0;
                headerView.setText(releaseToRefresh ? "释放刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (releaseToRefresh) {
                    releaseToRefresh = false;
                    refreshing = true;
                    headerView.setText("正在刷新...");
                    // The header stays fully shown at margin 0 while refreshing.
                    setHeaderTop(0);
                    if (pullDownListener != null) {
                        pullDownListener.onRefresh();
                    }
                } else {
                    // Released before the header was fully shown, so it snaps back out of view
                    // without refreshing.
                    setHeaderTop(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load mode 1 only: once scrolling settles with the last position, the footer, on screen,
        // loading more starts.
        if (loadMode == 1 && scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
