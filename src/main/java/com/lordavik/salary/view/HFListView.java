/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header is inflated once and
 * hidden with a negative top padding equal to its height. onTouchEvent drives it through DONE,
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH as the finger moves, and on release it becomes REFRESHING
 * and calls OnRefreshListener; the owner then calls onRefreshComplete. The footer is created
 * lazily once content overflows the screen or powerLoadMore is set, and onScrollStateChanged calls
 * OnLoadListener when scrolling stops on the last item; the owner then calls onLoadComplete. The
 * view is its own scroll listener and forwards events to externalScrollListener.
 */
package com.lordavik.salary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.util.LogUtil;

public class HFListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * headState starts at DONE. Only onTouchEvent moves it forward, and only onRefreshComplete
     * brings it back from REFRESHING.
     */
    private static final int RELEASE_TO_REFRESH = 0;    // 释放刷新
    private static final int PULL_TO_REFRESH = 1;       // 下拉刷新
    private static final int REFRESHING = 2;            // 正在刷新
    private static final int DONE = 3;  // 刷新完成
    /**
     * The footer states reuse header values: FOOTER_LOADING equals PULL_TO_REFRESH and FOOTER_DONE
     * equals DONE. That is why footerState = DONE matches the FOOTER_DONE case in
     * updateFooterState.
     */
    private static final int FOOTER_LOADING = 1;    // 正在刷新底部
    private static final int FOOTER_DONE = 3;
    private static final int OVER_SCROLL_MODE = OVER_SCROLL_NEVER;
    protected ImageView footerProgressImage;

    private LayoutInflater inflater;
    private View footerView;
    /**
     * Set when onScrollStateChanged detaches the footer. reattachFooter checks it so the same view
     * is added back only once.
     */
    private boolean footerRemoved;
    // 下拉刷新
    private LinearLayout headView; // 刷新头视图
    private ImageView headImage; // 刷新箭头imageview
    private ImageView headArrow;
    private AnimationDrawable headAnimation; // 刷新箭头动画
    private RotateAnimation arrowUpAnimation; // 箭头向上动画
    private RotateAnimation arrowDownAnimation; // 箭头向下动画

    private TextView footerStatusText;
    protected AnimationDrawable footerAnimation;


    /**
     * Marks a gesture that began, or passed through, with the first row visible; only such
     * gestures move the header. Cleared on every ACTION_UP.
     */
    private boolean startedFromTop; // 标记（从列表第一个条目开始拖动时）
    private int headState; // 刷新状态
    private int footerState;
    /**
     * The header's measured height, which is also the negative padding that hides it and half the
     * drag distance needed to arm a refresh.
     */
    private int headHeight;

    //记录刷新Header的起始Y坐标
    private int startY;
    /**
     * Set when a move arms the refresh; cleared on ACTION_UP and when updateHeaderState handles
     * PULL_TO_REFRESH.
     */
    private boolean isReleaseTriggered; // 记录手指释放的状态

    /**
     * These values come from onScroll. Both last-index values subtract 2, so the offset cancels
     * and equality means the last item is on screen. Example: total 22, first 15, visible 7 gives
     * 20 == 20.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private int lastTotalIndex;
    /**
     * True when there are more list items, header and footer included, than fit on screen. It
     * gates load-more and the lazy creation of the footer.
     */
    private boolean hasScrollableContent;

    private OnRefreshListener refreshListener;

    private OnLoadListener loadListener;


    /**
     * Forces load-more on even when the content fits on one screen.
     */
    private boolean powerLoadMore = false;

    /**
     * Turned on by setOnLoadListener or setPowerLoadMore, and toggled by setLoadEnd.
     * updateFooterState does nothing while it is false.
     */
    private boolean canLoadMore = false;

    /**
     * Gates all touch handling in onTouchEvent, including the 40 px swipe listeners.
     * setOnRefreshListener turns it on.
     */
    private boolean canRefresh = false;

    /**
     * When true, onRefreshComplete jumps the list back to position 0.
     */
    private boolean moveToFirstItemAfterRefresh = false;

    private boolean doRefreshOnUIChanged = false;

    private String label;

    /**
     * 按下与抬起时的Y坐标
     */
    private float downY = 0;
    /**
     * downY and upY measure the whole gesture for the swipe listeners. They are separate from
     * startY, which is re-recorded whenever the first row is visible.
     */
    private float upY = 0;

    /**
     * Called on an upward swipe of more than 40 px wherever the list is scrolled, and only while
     * canRefresh is true.
     */
    public OnToBottomListener onToBottomListener;//到达底部监听

    /**
     * Called from onScroll on every callback where position 0 is first visible, so it can fire
     * many times in a row. It is also called on a downward swipe of more than 40 px.
     */
    public OnToTopListener onToTopListener; // 到达顶部监听

    /**
     * Receives each scroll callback before this view updates its own state.
     */
    public AbsListView.OnScrollListener externalScrollListener; // 外部设置的滚动监听

    public HFListView(Context context) {
        super(context);

        this.initView(context);
    }

    public HFListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    public HFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initView(context);
    }

    /**
     * Busy while the header is pulling, armed or refreshing, or while a load-more is waiting for
     * onLoadComplete.
     */
    public boolean isBusy() {
        return (this.headState != DONE) || (this.footerState == FOOTER_LOADING);
    }

    /**
     * Also sets canLoadMore and builds the footer right away if none exists. Passing false leaves
     * an attached footer in place until the next scroll-state change removes it.
     */
    public void setPowerLoadMore(boolean powerLoadMore) {
        setCanLoadMore(powerLoadMore);
        this.powerLoadMore = powerLoadMore;

        if (footerView == null) initFooter();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean getCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public boolean getMoveToFirstItemAfterRefresh() {
        return this.moveToFirstItemAfterRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    public boolean getDoRefreshOnUIChanged() {
        return this.doRefreshOnUIChanged;
    }

    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    public String getLabel() { return this.label; }

    public void setLabel(String label) { this.label = label; }

    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));

        setOnLongClickListener(null); // 关闭长按效果

        this.inflater = LayoutInflater.from(context);
        setOverScrollMode(OVER_SCROLL_MODE);

        // ----------------下拉刷新：初始化头部。且只需一次
        initHeader();

        // The view listens to its own scroll events to track positions. A listener passed to
        // setOnScrollListener would replace this one and stop refresh and load-more tracking, so
        // outside code uses setOnNewScrollListener instead.
        this.setOnScrollListener(this);
    }

    private void initHeader() {
        // Inflated without a parent, so it has no LayoutParams; measureView supplies defaults.
        this.headView = (LinearLayout) inflater.inflate(R.layout.view_head_refresh, null);

        headView.setBackgroundColor(Color.TRANSPARENT);


        this.headImage = (ImageView) headView.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
        this.headAnimation = (AnimationDrawable) headImage.getDrawable();

        // The header is measured before any layout so its height is known. The negative padding
        // below then pushes the whole header above the list's top edge.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();

        headView.setPadding(0, headHeight * -1, 0, 0);
        headView.invalidate();

        // Added as a non-selectable header, so it takes position 0 and counts in totalItemCount.
        addHeaderView(headView, null, false);

        // DONE makes updateHeaderState run animateHeadPadding(headHeight). That slides the padding
        // from -headHeight to -2 × headHeight over 500 ms, which is where it rests before the
        // first pull.
        this.headState = DONE;
        this.updateHeaderState();
    }

    private void initFooter() {
        this.footerView = inflater.inflate(R.layout.view_normal_refresh_footer, null);

        this.footerView.setVisibility(View.VISIBLE);

        this.footerProgressImage = (ImageView) footerView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
        this.footerAnimation = (AnimationDrawable) this.footerProgressImage.getDrawable();
        this.footerStatusText = (TextView) footerView.findViewById(R.id.tv_normal_refresh_footer_status);

        // Added as a non-selectable footer, so it counts in totalItemCount like the header.
        this.addFooterView(footerView, null, false);

        this.footerView.invalidate();
        // DONE equals FOOTER_DONE, so this shows an empty status text with the progress image
        // hidden, but only if canLoadMore is already true.
        this.footerState = DONE;
        this.updateFooterState();
    }

    /**
     * Detaches and forgets the footer, so the next overflow seen in onScroll builds a fresh one.
     */
    private void removeFooter() {
        if (this.footerView != null) {
            this.removeFooterView(footerView);
            this.footerView = null;
        }
        this.footerState = DONE;
    }

    /**
     * Measures a view that has not been laid out. A parent spec of 0 is UNSPECIFIED, so the width
     * comes back unspecified. The height is EXACTLY for a positive pixel height in the params and
     * otherwise UNSPECIFIED, so getMeasuredHeight gives the content's natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;

        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The outside listener is called first, before this view's index fields change.
        if (this.externalScrollListener != null) {

            this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        this.firstVisibleIndex = firstVisibleItem;
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
        this.lastTotalIndex = totalItemCount - 2;

        // Example: 12 rows plus the header make 13 items; with 10 visible this is true, and the
        // footer is created on the first such callback.
        if (totalItemCount > visibleItemCount) {
            this.hasScrollableContent = true;

            if (this.footerView == null) {
                this.initFooter();
            }
        } else {
            this.hasScrollableContent = false;
        }

        if ((firstVisibleItem == 0) && (onToTopListener != null)) {
            onToTopListener.onReachTop();
        }
    }

    // 滑动状态改变
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScrollStateChanged(view, scrollState);
        }

        // Load-more applies when it is enabled and the list overflows, or always under
        // powerLoadMore. Otherwise the branch below detaches a visible footer.
        if ((this.canLoadMore && this.hasScrollableContent) || this.powerLoadMore) {
            // Fires only once scrolling stops with the last item on screen and no load already
            // running. With refresh enabled, it also waits while a refresh is in progress.
            if ((this.lastVisibleIndex == this.lastTotalIndex) &&
                    (scrollState == SCROLL_STATE_IDLE) &&
                    (this.footerState != FOOTER_LOADING)) {
                if (canRefresh) {
                    if (headState != REFRESHING) {
                        // The state is set first, and triggerLoadMore hides the footer and calls
                        // onLoad. updateFooterState then shows it again with the loading text.
                        this.footerState = FOOTER_LOADING;
                        triggerLoadMore();
                        this.updateFooterState();
                    }
                } else {
                    this.footerState = FOOTER_LOADING;
                    triggerLoadMore();
                    this.updateFooterState();
                }
            }
        } else {
            // With load more off, the footer is removed from the list, but footerView keeps its
            // reference, so later initFooter calls are skipped; reattachFooter adds it back.
            if ((footerView != null) && (footerView.getVisibility() == VISIBLE)) {
                LogUtil.i("this.removeFooterView(endRootView);...");

                footerView.setVisibility(GONE);

                removeFooterView(footerView);
                footerRemoved = true;
            }
        }
    }

    /**
     * 更新Footer
     */
    private void updateFooterState() {
        // While canLoadMore is false nothing changes, so the footer keeps whatever it last showed.
        if (canLoadMore) {
            switch (footerState) {

                // Finished: the status text is cleared and the spinner is hidden and stopped, but
                // the footer view itself stays visible.
                case FOOTER_DONE://加载完成

                    if (footerView != null) {
                        this.footerStatusText.setText("");
                        this.footerStatusText.setVisibility(TextView.VISIBLE);
                        this.footerProgressImage.setVisibility(View.GONE);
                        this.footerAnimation.stop();
                    }
                    break;

                case FOOTER_LOADING://正在加载

                    if (footerView != null) {
                        if (!this.footerStatusText.getText().equals(R.string.tx_loading)) {
                            // Brings the footer back after triggerLoadMore hid it, starts the
                            // spinner and shows the loading text.
                            footerView.setVisibility(TextView.VISIBLE);

                            this.footerAnimation.start();

                            this.footerStatusText.setText(R.string.tx_loading);
                            this.footerStatusText.setVisibility(TextView.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 第二步：处理Header
     *
     * @param ev
     * @return
     * @see #updateHeaderState()
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs only with a refresh listener. The event always reaches ListView
        // afterwards, so normal scrolling still happens.
        if (canRefresh) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    // The pull origin is taken here only when the first row is visible at
                    // touch-down. Otherwise the first MOVE that finds the list at the top sets it,
                    // so a list scrolled back up mid-gesture starts pulling from that point.
                    if (firstVisibleIndex == 0 && !startedFromTop) {
                        startedFromTop = true;
                        startY = (int) ev.getY();
                    }
                    // 对于vertical listview，为滑动后回到顶部准备数据
                    else if (firstVisibleIndex == 0 && startedFromTop) {
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upY = ev.getY();
                    // A swipe of more than 40 pixels calls the top or bottom listener; up means
                    // bottom here, down means top.
                    if (downY - upY > 40) {
                        if (onToBottomListener != null) {
                            onToBottomListener.onReachBottom();
                        }
                    } else if ((upY - downY) > 40) {
                        if (onToTopListener != null) {
                            onToTopListener.onReachTop();
                        }
                    }

                    // Releasing during a refresh leaves the header shown; only onRefreshComplete
                    // hides it.
                    if (this.headState == REFRESHING) {
                        // 正在刷新时不直接释放
                    } else {
                        int curr = this.headState;

                        // The two checks are separate ifs. A pull released short of the threshold
                        // goes back to DONE and collapses. An armed one becomes REFRESHING, pins
                        // the header at padding 0 and calls onRefresh.
                        if (this.headState == PULL_TO_REFRESH) {
                            this.headState = DONE;
                            this.updateHeaderState();
                        }

                        if (this.headState == RELEASE_TO_REFRESH) {
                            this.headState = REFRESHING;
                            this.updateHeaderState();
                            this.notifyRefresh();
                        }
                    }

                    // Reset for each gesture, so the next DOWN or MOVE records startY again.
                    startedFromTop = false;
                    isReleaseTriggered = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int _tempY = (int) ev.getY();
                    if (!startedFromTop && firstVisibleIndex == 0) {
                        startedFromTop = true;
                        startY = _tempY;
                    }

                    // 处理刷新视图
                    if (this.headState != REFRESHING) {
                        // Only gestures that reached the top move the header; otherwise the touch
                        // just scrolls the list.
                        if (startedFromTop) {
                            if (this.headState == RELEASE_TO_REFRESH) {
                                // Holding the selection at 0 keeps the list at its top, so the
                                // drag reveals the header instead of scrolling rows.
                                this.setSelection(0);
                                // The drag distance is halved. With headHeight 120, a finger 200
                                // px below startY gives 100 < 120, so an armed header falls back
                                // to PULL_TO_REFRESH; at 240 px or more it stays armed.
                                if (((_tempY - startY) / 2 < headHeight)
                                        && (_tempY - startY) > 0) {
                                    this.headState = PULL_TO_REFRESH;
                                    this.updateHeaderState();
                                }
                                else if ((_tempY - startY) <= 0) {
                                    // Moving back to or above the start point cancels the pull
                                    // entirely.
                                    this.headState = DONE;
                                    this.updateHeaderState();
                                }
                            }
                            if (this.headState == PULL_TO_REFRESH) {
                                this.setSelection(0);
                                // Example: headHeight 120 arms the refresh once the finger is at
                                // least 240 px below startY.
                                if (((_tempY - startY) / 2 >= headHeight)) {
                                    this.headState = RELEASE_TO_REFRESH;
                                    isReleaseTriggered = true;
                                    this.updateHeaderState();
                                }
                                else if ((_tempY - startY) <= 0) {
                                    LogUtil.i("mHeadState == PULL_TO_REFRESH _TempY = " + _tempY + "__mStartY = " + startY);
                                    this.headState = DONE;
                                    this.updateHeaderState();
                                }
                            }
                            // These checks run in sequence, so one MOVE can go from DONE to
                            // PULL_TO_REFRESH and get the matching padding update below in the
                            // same event.
                            if (this.headState == DONE) {
                                if ((_tempY - startY) > 0) {
                                    LogUtil.i("mHeadState == DONE ... _TempY - mStartY = " + (_tempY - startY));
                                    this.headState = PULL_TO_REFRESH;
                                    this.updateHeaderState();
                                }
                            }
                            // 下拉刷新状态：头部随手指露出
                            if (this.headState == PULL_TO_REFRESH) {
                                // The padding follows half the drag. With headHeight 120 and 100
                                // px of drag it is -120 + 50 = -70, so 50 px of header shows.
                                headView.setPadding(0,
                                        headHeight * -1 + (_tempY - startY) / 2, 0, 0);
                            }
                            // 释放刷新状态
                            if (this.headState == RELEASE_TO_REFRESH) {
                                // Same formula once armed, so the header keeps following the
                                // finger beyond its full height.
                                headView.setPadding(0, (_tempY - startY) / 2 - headHeight, 0, 0);
                            }
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 第三步：更新Header
     */
    private void updateHeaderState() {
        switch (this.headState) {

            case RELEASE_TO_REFRESH://释放刷新

                // Arming a refresh also prepares load-more when content overflows or powerLoadMore
                // is set. It builds the footer if it is missing, or re-adds a removed one and
                // turns canLoadMore back on.
                if (this.hasScrollableContent || this.powerLoadMore) {
                    if (this.footerView == null) {
                        this.initFooter();
                    } else {
                        reattachFooter();
                        setCanLoadMore(true);
                    }
                }

                break;
            case PULL_TO_REFRESH://下拉刷新

                // The spinner starts with the pull, so it is already turning before a refresh
                // begins.
                if (!headAnimation.isRunning()) {
                    headAnimation.start();
                }

                if (isReleaseTriggered) { // 已经释放
                    isReleaseTriggered = false; // 重置状态
                }
                break;

            case REFRESHING://正在刷新

                showRefreshingHeader();

                break;

            case DONE://刷新完成

                if (headView != null) {
                    // Slides the header up by headHeight from its current padding. From REFRESHING
                    // at 0 this lands at -headHeight, which hides it fully.
                    this.animateHeadPadding(this.headHeight);
                }
                break;
        }
    }

    /**
     * Undoes the removal done in onScrollStateChanged. The flag keeps addFooterView from running
     * twice for the same view.
     */
    private void reattachFooter() {
        if (footerRemoved && footerView != null) {
            addFooterView(footerView, null, false);
            footerRemoved = false;
        }
    }

    /**
     * Zero top padding shows the header at its full height for as long as the refresh runs.
     */
    private void showRefreshingHeader() {
        headView.setPadding(0, 0, 0, 0);
        headImage.setVisibility(View.VISIBLE);
        if (!headAnimation.isRunning()) headAnimation.start();
    }

    /**
     * 定义了RefreshListener接口，供外部实现。
     *
     * @param listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // A null listener is ignored and does not turn refresh off.
        if (listener != null) {
            this.refreshListener = listener;
            this.canRefresh = true;
        }
    }

    /**
     * 定义了LoadListener接口，供外部实现。
     *
     * @param listener
     */
    public void setOnLoadListener(OnLoadListener listener) {
        // A null listener is ignored and leaves canLoadMore unchanged.
        if (listener != null) {
            this.loadListener = listener;
            this.canLoadMore = true;
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    /**
     * 刷新完成后由外部调用
     */
    public void onRefreshComplete() {
        // Until this is called, headState stays REFRESHING, isBusy returns true and new pulls are
        // ignored.
        this.headState = DONE;
        this.updateHeaderState();

        if (moveToFirstItemAfterRefresh) {
            // firstVisibleIndex is set directly, so the next touch already treats the list as at
            // the top before onScroll reports it.
            this.firstVisibleIndex = 0;
            this.setSelection(0);
        }
    }

    // 触发加载更多
    private void triggerLoadMore() {
        // Does nothing unless both a listener and a footer exist.
        if ((loadListener != null) && (footerView != null)) {
            this.footerStatusText.setText("");
            this.footerStatusText.setVisibility(TextView.VISIBLE);
            footerView.setVisibility(GONE);

            this.loadListener.onLoad();
        }
    }

    /**
     * Until this is called, footerState stays FOOTER_LOADING, so no further load starts and isBusy
     * stays true.
     */
    public void onLoadComplete() {
        this.footerState = DONE;
        this.updateFooterState();
    }

    /**
     * Has no effect before a footer exists. true ends load-more: it hides the footer, collapses it
     * and turns canLoadMore off. false re-adds the footer if it was removed, shows it and turns
     * load-more back on.
     */
    public void setLoadEnd(final boolean canLoad) {
        if (footerView != null) {
            if (canLoad) {
                footerView.setVisibility(GONE);
                // The footer's current height is used, so if it has not been laid out yet
                // getHeight is 0 and the padding does not change.
                footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
                setCanLoadMore(false);
            } else {
                reattachFooter();
                footerView.setVisibility(VISIBLE);
                footerView.setPadding(0, 0, 0, 0);
                setCanLoadMore(true);
            }
        }
    }

    /**
     * 取得数据后，将数据传入
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 监听接口
     */
    public interface OnRefreshListener {
        /**
         * 刷新时回调方法。
         * 最终调用HFListView.onRefreshComplete()以完成
         */
        void onRefresh();
    }

    public interface OnLoadListener {
        /**
         * 加载更多时回调方法。
         * 最终调用HFListView.onLoadComplete()以完成
         */
        void onLoad();
    }

    public interface OnToTopListener {
        /**
         * 滚动到顶部时回调方法。
         */
        void onReachTop();
    }

    public interface OnToBottomListener {
        /**
         * 滚动到底部时回调方法。
         */
        void onReachBottom();
    }

    public void setOnToTopListener(OnToTopListener onToTopListener) {

        this.onToTopListener = onToTopListener;
    }

    public void setOnToBottomListener(OnToBottomListener onToBottomListener) {

        this.onToBottomListener = onToBottomListener;
    }

    public void setOnNewScrollListener(AbsListView.OnScrollListener onNewScrollListener) {
        this.externalScrollListener = onNewScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void animateHeadPadding(int headHeight) {
        // Animates the top padding from its current value down by the given amount over 500 ms,
        // setting the padding on every frame. Example: from 0 with 120 it runs 0 to -120.
        ValueAnimator va = ValueAnimator.ofInt(this.headView.getPaddingTop(), this.headView.getPaddingTop() - headHeight);
        va.setDuration(500);
        // This property animator should only ever be called with integer property values.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast holds.
                int padding = ((Integer) animation.getAnimatedValue()).intValue();

                headView.setPadding(0, padding, 0, 0);
            }
        });

        va.start();
    }

    /**
     * 列表内容是否超出一屏
     */
    public boolean getHasScrollableContent() {
        return this.hasScrollableContent;
    }
}
