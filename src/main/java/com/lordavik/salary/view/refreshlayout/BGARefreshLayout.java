/*
 * A vertical LinearLayout with pull-down refresh and load-more. setRefreshViewHolder inserts the
 * holder header at index 0 and hides it with a negative top margin equal to its height; the first
 * inflated child is the content. A downward drag past touch slop is intercepted only when the
 * content is at its top; onTouchEvent then moves the header at half finger speed and switches
 * between pull and release states. Releasing with the header fully shown starts refreshing until
 * endRefreshing. An upward drag at the content bottom asks the delegate to load more, which
 * appends the load-more view until endLoadingMore.
 */
package com.lordavik.salary.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.hn.xlib.widget.refresh.util.TouchHelper;

/**
 * 下拉刷新、上拉加载更多布局：头在内容之上，拖到底时回调加载更多。
 */
public class BGARefreshLayout extends LinearLayout {

    /**
     * 刷新回调：开始刷新；开始加载更多，返回 false 表示不加载
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private RefreshHolder holder;
    private View content;
    private boolean showLoadingMoreView = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Last state passed to setState, which also forwards it to the holder; ACTION_UP reads it to
     * decide whether to refresh.
     */
    private int state = RefreshHolder.STATE_IDLE;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * Minimum finger travel before a move counts as a drag, in pixels scaled for the device.
     */
    private final int touchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // The content is taken before any header is added, so index 0 here is the caller's
            // view.
            content = getChildAt(0);
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(RefreshHolder refreshHolder) {
        if (holder != null) {
            // Removes the old holder views so swapping holders does not stack headers.
            removeView(holder.getHeaderView());
            removeView(holder.getLoadMoreView());
        }
        holder = refreshHolder;
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
        addView(holder.getHeaderView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A top margin of minus the header height puts the header just above the visible area.
        setHeaderTop(-holder.getHeaderHeight());
    }

    public void setIsShowLoadingMoreView(boolean show) {
        showLoadingMoreView = show;
    }

    /** 设置是否已没有更多数据；为 true 时不再触发加载更多 */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** 结束刷新 */
    public void endRefreshing() {
        refreshing = false;
        setState(RefreshHolder.STATE_IDLE);
        if (holder != null) {
            setHeaderTop(-holder.getHeaderHeight());
        }
    }

    /** 结束加载更多 */
    public void endLoadingMore() {
        loadingMore = false;
        if (holder != null) {
            removeView(holder.getLoadMoreView());
        }
    }

    private void setHeaderTop(int top) {
        LayoutParams params = (LayoutParams) holder.getHeaderView().getLayoutParams();
        params.topMargin = top;
        holder.getHeaderView().setLayoutParams(params);
    }

    private void setState(int newState) {
        state = newState;
        if (holder != null) {
            holder.onStateChanged(newState);
        }
    }

    private boolean canPullDown() {
        // A pull may start only when not already refreshing and the content cannot scroll further
        // up, or there is no content.
        return holder != null && !refreshing && (content == null || !TouchHelper.canScrollUp(content));
    }

    private boolean canLoadMore() {
        // Load-more needs an enabled holder, more data, no load or refresh running, and content
        // that cannot scroll down.
        return holder != null && holder.isLoadingMoreEnabled() && !noMoreData && !loadingMore && !refreshing
                && content != null && !TouchHelper.canScrollDown(content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point. With touchSlop 8, down at y 100 and a move to 110,
                // dy is 10, so the drag is taken if canPullDown().
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragging = true;
                    lastY = ev.getY();
                } else if (dy < -touchSlop && canLoadMore()) {
                    // Starts loading without intercepting: dragging stays false, so the content
                    // keeps the gesture.
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (holder == null) {
            return super.onTouchEvent(ev);
        }
        int headerHeight = holder.getHeaderHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are consumed and the header stays pinned.
                if (refreshing) {
                    return true;
                }
                LayoutParams params = (LayoutParams) holder.getHeaderView().getLayoutParams();
                // The header follows half the finger movement and never goes above hidden.
                // Example: header 150, margin -150, finger down 40 px, new margin -130.
                int top = Math.max(-headerHeight, params.topMargin + (int) ((ev.getY() - lastY) / 2));
                lastY = ev.getY();
                setHeaderTop(top);
                // Release becomes armed as soon as the header is fully shown (top at 0 or below).
                setState(top >= 0 ? RefreshHolder.STATE_RELEASE : RefreshHolder.STATE_PULL);
                if (ev.getY() < downY - touchSlop && canLoadMore()) {
                    beginLoadingMore();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releasing while armed pins the header at top 0 and starts the refresh;
                // otherwise, when not refreshing, the header is hidden again and the state goes
                // back to idle.
                if (state == RefreshHolder.STATE_RELEASE && !refreshing) {
                    refreshing = true;
                    setState(RefreshHolder.STATE_REFRESHING);
                    setHeaderTop(0);
                    if (delegate != null) {
                        delegate.onBGARefreshLayoutBeginRefreshing(this);
                    }
                } else if (!refreshing) {
                    endRefreshing();
                }
                return true;
            default:
                return true;
        }
    }

    private void beginLoadingMore() {
        // The delegate decides; if it returns false, loadingMore stays false and a later gesture
        // can ask again.
        if (delegate != null && delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            if (showLoadingMoreView) {
                // Appended after the content, so the footer appears below it.
                addView(holder.getLoadMoreView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
