/*
 * A ListView that registers itself as its own scroll listener and passes every scroll callback on
 * to the listener given to setOnScrollListener. It also watches touch events. While a move happens
 * with the first item visible, it calls onHeaderAttached, but only if that listener is a
 * HeaderScrollListener. When a gesture ends with the first item visible, it calls onTopReached on
 * the listener set through setSmoothListViewListener. computeScroll also sends the header
 * notification on each frame while its Scroller is still running.
 */
package com.lordavik.salary.view.lifedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

public class LifeDetailListView extends ListView implements AbsListView.OnScrollListener {


    /**
     * Kept apart from AbsListView's own listener slot, because that slot always holds this view so
     * it can forward callbacks.
     */
    private OnScrollListener scrollListener;
    private PullRefreshListener pullListener;

    private static final int START_POSITION = 0;
    private static final int SCROLL_DURATION = 400;
    private static final float SCROLL_RATIO = 1.8f;

    private Scroller scroller;
    private int totalItems;
    /**
     * -1 means no gesture is being tracked. It is set back to -1 when a gesture ends, so the next
     * event starts a new reading.
     */
    private float lastRawY = -1;
    private int currentY;

    public LifeDetailListView(Context context) {
        super(context);
        init(context);
    }

    public LifeDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LifeDetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super to skip the override below. Through the override, this would only be stored
        // in scrollListener, AbsListView would never deliver callbacks, and onScroll would call
        // itself forever.
        super.setOnScrollListener(this);
    }

    /**
     * A plain OnScrollListener, or null, fails the instanceof check, so nothing is sent and no
     * null check is needed.
     */
    private void notifyScrolled() {
        if (scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) scrollListener).onHeaderAttached(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the reading when ACTION_DOWN was not seen first, such as after a child handled it.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // Header notifications are sent only while position 0 is on screen.
                if (getFirstVisiblePosition() == 0) {
                    notifyScrolled();
                }
                break;
            default:
                // The default case covers ACTION_UP, ACTION_CANCEL and every other action. Each of
                // them ends tracking and may report reaching the top.
                lastRawY = -1;
                // 只判断滑动第一个元素
                if (getFirstVisiblePosition() == 0) {
                    if (null != pullListener) {
                        pullListener.onTopReached();
                    }
                }
                break;
        }
        // Always hands the event to ListView so normal scrolling and flinging still work.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the decelerating scroll animation runs.
        // postInvalidate asks for another frame, which calls this method again.
        if (scroller.computeScrollOffset()) {
            int lastY = currentY;

            postInvalidate();
            notifyScrolled();
        }

        super.computeScroll();
    }


    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the caller's listener; this view stays registered with AbsListView.
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Keeps the latest item count from every scroll callback.
        this.totalItems = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * Interface used by {@link LifeDetailListView#setSmoothListViewListener(PullRefreshListener)}
     * method to set up a callback.
     */
    public interface PullRefreshListener {

        /**
         * 回调到顶
         */
        void onTopReached();

    }

    /**
     * Scroll listener that is also notified while the {@link LifeDetailListView} scrolls
     * with its first item visible.
     */
    public interface HeaderScrollListener extends AbsListView.OnScrollListener {

        /**
         * Called while the list scrolls with its first item visible.
         *
         * @param view the list view
         */
        void onHeaderAttached(View view);

    }

    /**
     * 回调到顶设置
     */
    public void setSmoothListViewListener(PullRefreshListener refreshListener) {
        this.pullListener = refreshListener;
    }
}
