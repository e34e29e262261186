/*
 * Wraps one content view with a pull-down header and a pull-up footer, moving all three by one
 * shared vertical offset. Touch handling intercepts a vertical drag once it passes touch slop at
 * an edge the content allows. It turns finger movement into offset at half rate and moves through
 * the STATE_* values, passing each one to header and footer. On release, a release-to-refresh or
 * release-to-load state animates to the header or footer height and calls the listener; any other
 * state springs back to 0. onLayout places the views from offset on every requestLayout.
 */
package com.hn.xlib.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hn.xlib.widget.refresh.api.RefreshFooter;
import com.hn.xlib.widget.refresh.api.RefreshHeader;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshParams;
import com.hn.xlib.widget.refresh.util.AppBarHelper;
import com.hn.xlib.widget.refresh.util.EdgeListener;
import com.hn.xlib.widget.refresh.util.SmoothEdgeInterpolator;
import com.hn.xlib.widget.refresh.util.TouchHelper;
import com.hn.xlib.widget.refresh.listener.OnLoadMoreListener;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.hn.xlib.widget.util.DimenUtil;

/**
 * 下拉刷新、上拉加载布局：第一个子 view 为内容，头和尾由 setRefreshHeader / setRefreshFooter 加入
 */
public class XRefreshLayout extends ViewGroup implements RefreshLayout, RefreshParams {

    /** 拖动距离与手指移动距离之比 */
    private static final float DRAG_RATE = 0.5f;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight;
    private int footerHeight;
    /**
     * Content shift in px: positive shows the header, negative shows the footer, 0 at rest.
     */
    private int offset;
    /**
     * Changed only through setState, so header and footer always see each new value.
     */
    private int state = STATE_NONE;
    /**
     * Y of the previous event, used for step-by-step drag deltas.
     */
    private float lastY;
    /**
     * Y at touch down; the slop test measures total distance from here.
     */
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private boolean autoLoadMoreEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadMoreFinished;
    /** 内容是否已滚到顶 / 底（由 AppBarLayout 回报时以其为准） */
    private boolean atTop = true;
    private boolean atBottom = true;
    /**
     * Set by the first AppBarHelper report; from then on the reported edges replace the direct
     * scroll checks.
     */
    private boolean edgeReported;
    private ValueAnimator animator;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public XRefreshLayout(Context context) {
        this(context, null);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both default to 60 dp until setHeaderHeight or setFooterHeight changes them.
        headerHeight = DimenUtil.dpToPx(context, 60);
        footerHeight = DimenUtil.dpToPx(context, 60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children exist only after inflation, so the content is looked up here; onMeasure
        // retries if none was found.
        findContent();
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is not the header or footer view becomes content; only that one
            // is attached to AppBarHelper.
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                content = child;
                AppBarHelper.attach(content, this, new EdgeListener() {
                    @Override
                    public void onEdgeChanged(boolean isTop, boolean isBottom) {
                        edgeReported = true;
                        atTop = isTop;
                        atBottom = isBottom;
                    }
                });
                return;
            }
        }
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        // Added after the existing children, so it comes last in child order.
        addView(header.getView());
    }

    public void setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = refreshFooter;
        addView(footer.getView());
        // Gives a newly set footer the finished flag that may have been set earlier.
        footer.setLoadMoreFinished(loadMoreFinished);
    }

    /** 单位 dp */
    public void setHeaderHeight(float dp) {
        headerHeight = DimenUtil.dpToPx(getContext(), dp);
        requestLayout();
    }

    /** 单位 dp */
    public void setFooterHeight(float dp) {
        footerHeight = DimenUtil.dpToPx(getContext(), dp);
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setAutoLoadMoreEnabled(boolean enabled) {
        autoLoadMoreEnabled = enabled;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public RefreshLayout getRefreshState() {
        return this;
    }

    public void setLoadMoreFinished(boolean finished) {
        loadMoreFinished = finished;
        if (footer != null) {
            footer.setLoadMoreFinished(finished);
        }
    }

    public boolean isLoadMoreFinished() {
        return loadMoreFinished;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return state == STATE_LOADING;
    }

    /** 直接进入刷新状态并回调 onRefresh */
    public void autoRefresh() {
        // Ignored while a refresh or load is running, so at most one of them is active at a time.
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return;
        }
        setState(STATE_REFRESHING);
        animateTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            // Acts only during a refresh; during a load or at rest it does nothing.
            resetState();
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == STATE_LOADING) {
            resetState();
        }
    }

    /** 无论当前状态如何，收起头和尾 */
    public void resetState() {
        setState(STATE_NONE);
        animateTo(0);
    }

    private void setState(int newState) {
        state = newState;
        if (header != null) {
            header.onStateChanged(newState);
        }
        if (footer != null) {
            footer.onStateChanged(newState);
        }
    }

    private boolean canPullDown() {
        // Pull-down is allowed when there is no content or the content is at its top.
        return content == null || (edgeReported ? atTop : !TouchHelper.canScrollUp(content));
    }

    private boolean canPullUp() {
        // Pull-up also needs load-more enabled and not yet finished.
        return loadMoreEnabled && !loadMoreFinished
                && (content == null || (edgeReported ? atBottom : !TouchHelper.canScrollDown(content)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh or load, touches go straight to the children.
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Intercepts only after a move past touchSlop in a direction the edges allow, e.g.
                // with a slop of 24 px a 30 px downward move at the top starts a drag. lastY
                // resets here, so the first drag step leaves out the slop distance.
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once true, the gesture stays intercepted until up, cancel or the next down resets it.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offset grows by half the finger movement: a 40 px move adds 20 px.
                int next = offset + (int) ((ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                // Stops a move into the header side from rest or from the footer side when content
                // is not at its top; a header that is already open still moves freely.
                if (next > 0 && !canPullDown() && offset <= 0) {
                    next = 0;
                }
                // The same rule for the footer side, using canPullUp.
                if (next < 0 && !canPullUp() && offset >= 0) {
                    next = 0;
                }
                moveTo(next);
                if (offset > 0) {
                    // Pulling past the full header height gives release-to-refresh; with
                    // headerHeight 120 px, offset 130 gives release-to-refresh and 100 gives
                    // pull-down.
                    setState(offset >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_DOWN);
                } else if (offset < 0) {
                    // 开启自动加载时拉出即加载，不必拉满
                    if (autoLoadMoreEnabled || -offset >= footerHeight) {
                        setState(STATE_RELEASE_TO_LOAD);
                    } else {
                        setState(STATE_PULL_UP);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears dragging so the next gesture must pass the slop test again.
                dragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        // The outcome follows the last state set during the drag.
        if (state == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            animateTo(headerHeight);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (state == STATE_RELEASE_TO_LOAD) {
            setState(STATE_LOADING);
            // Holds at -footerHeight so the footer stays in view while loading.
            animateTo(-footerHeight);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            resetState();
        }
    }

    private void animateTo(int target) {
        // Cancelling first stops an older animation from writing offset at the same time as this
        // one.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a release springs back from where the finger let go.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.setInterpolator(new SmoothEdgeInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // Each offset change asks for a new layout; onLayout reads offset to place all three
        // views.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (content == null) {
            findContent();
        }
        if (content != null) {
            // Content always gets the full width and, unless the parent's height is unspecified,
            // exactly this layout's height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                            ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
            // Without an EXACTLY height, the layout takes the content's measured height.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight();
            }
        }
        if (header != null) {
            header.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            // Content moves down by offset; the header sits right above it and the footer right
            // below this layout's bottom, so at offset 0 both are out of view. E.g. height 1000,
            // footerHeight 120, offset -120: content top at -120, footer from 880 to 1000.
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
        }
        if (header != null) {
            header.getView().layout(0, offset - headerHeight, width, offset);
        }
        if (footer != null) {
            footer.getView().layout(0, height + offset, width, height + offset + footerHeight);
        }
    }
}
