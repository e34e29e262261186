/*
 * ListView with a pull-down refresh header and swipe callbacks. A header layout is added as the
 * list's first header and hidden by a negative top padding equal to its measured height.
 * onTouchEvent drives it through the states DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * REFRESHING, revealing it by one third of the finger's travel. Releasing in RELEASE_TO_REFRESH
 * pins the header open and calls the RefreshListener. onRefreshComplete later slides the header
 * back up, and startRefresh opens it without a drag. onScroll tracks the first visible position,
 * which gates dragging, and forwards scroll and reach-top events. Touch handling applies only
 * while canRefresh is true, which setting a listener turns on.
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
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordavik.salary.R;
import com.lordavik.salary.util.LogUtil;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * updateHeaderState renders each state, but it has no case for RELEASE_TO_REFRESH. In that
     * state only the padding set in onTouchEvent changes.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;//松手
    private static final int STATE_PULL_TO_REFRESH = 1;//下拉
    private static final int STATE_REFRESHING = 2;//刷新中
    private static final int STATE_DONE = 3;//隐藏

    private LayoutInflater inflater;
    private LinearLayout headerLayout;
    private ImageView loadingImage;// 进度条
    private AnimationDrawable loadingAnimation;// 等待动画
    private RotateAnimation flipUpAnimation;// 左旋转中旋转180度
    private RotateAnimation flipDownAnimation;// 逆旋转中旋转180度
    /**
     * This is set only while the first visible position is 0. It is cleared on ACTION_UP and by
     * startRefresh.
     */
    private boolean touchStarted;// 触摸开始标记，如果有按下事件那么则该值为true，若没有要求滚动的listview
    private int headerWidth;// 头部宽度
    private int headerHeight;// 头部高度
    private int startY;// 起始位置的Y坐标 firstVisibleItem==0,每次按下都更新
    private int headState;// 头部状态，0代表释放刷新，1代表滑动皆可刷新，2代表正在刷新，3代表刷新完成
    /**
     * This is set on entering RELEASE_TO_REFRESH. It is cleared on ACTION_UP, in startRefresh, and
     * when updateHeaderState renders PULL_TO_REFRESH.
     */
    private boolean refreshTriggered;// 是否刷新中的标记
    private String label;// 标签
    private RefreshListener refreshListener;// 头部刷新的监听器
    /**
     * Position 0 is the refresh header itself, so a value of 0 means the list is scrolled to its
     * top.
     */
    private int firstVisibleItem;// 列表头部的位置 1.listview头部第一个可见的item
    private int lastVisibleItem; // 列表尾部的位置
    private int lastItemIndex; // 记录当前listview最后一个item的索引
    /**
     * While this is false, onTouchEvent skips the whole state machine and the swipe listeners. The
     * list still scrolls through super.
     */
    private boolean canRefresh = false;
    /**
     * 刷新成功后是否移动到第一个条目
     */
    private boolean moveToFirstItemAfterRefresh = false;
    /**
     * 界面变化是否自动刷新
     */
    private boolean doRefreshOnUIChanged = false;

    /**
     * These are used only on ACTION_UP, to compare the down and up Y values for the 40 px swipe
     * checks.
     */
    private float downY = 0;
    private float upY = 0;

    // -------------------------------------------------------------
    // constructor

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // -------------------------------------------------------------

    /**
     * 获得 当前头部的状态
     */
    public boolean isHeaderShown() {
        // This is true in every state except DONE, including mid-drag states.
        return headState != STATE_DONE;
    }

    /**
     * 这个控件是否支持刷新
     */
    public boolean canRefresh() {
        return canRefresh;
    }

    /**
     * 设置该控件是否支持刷新
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * 刷新成功后是否移动到第一个条目
     */
    public boolean isMoveToFirstItemAfterRefresh() {
        return moveToFirstItemAfterRefresh;
    }

    /**
     * 刷新成功后是否移动到第一个条目
     */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /**
     * 界面变化是否自动刷新
     */
    public boolean isDoRefreshOnUIChanged() {
        return doRefreshOnUIChanged;
    }

    /**
     * 界面变化是否自动刷新
     */
    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    /**
     * 获取标签
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 初始化ListView
     */
    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        setOnLongClickListener(null);
        inflater = LayoutInflater.from(context);
        // 初始化头部
        initHeaderView();
        // No overscroll effect is drawn when pulling past the top, so only the custom header
        // moves.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 滑动监听
        setOnScrollListener(this);
        // 初始化动画
        initAnimations(0);
    }

    private void initHeaderView() {
        // 加在头部布局
        headerLayout = (LinearLayout) inflater.inflate(R.layout.view_head_refresh, null);
        headerLayout.setBackgroundColor(Color.TRANSPARENT);
        loadingImage = (ImageView) headerLayout.findViewById(R.id.iv_normal_refresh_header_chrysanthemum);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        // The header is measured before any layout so that headerHeight is known now. For a 60 px
        // header, padding top -60 hides it completely.
        measureView(headerLayout);// 测量头部控件
        headerHeight = headerLayout.getMeasuredHeight();
        headerWidth = headerLayout.getMeasuredWidth();
        // 初始化头部布局内边距,用于将头部控件藏起来,视觉上看起来像是没有头部控件
        headerLayout.setPadding(0, headerHeight * -1, 0, 0);
        headerLayout.invalidate();// 使得view重新绘制
        // The header is added as a non-selectable header with no data, and it takes list position
        // 0.
        addHeaderView(headerLayout, null, false);
        headState = STATE_DONE;
        updateHeaderState();// 更新头部信息
    }

    /**
     * 初始化动画
     */
    private void initAnimations(int mAnimationDurationMillis) {
        final int animationDurationMillis = mAnimationDurationMillis <= 0 ? 250 : mAnimationDurationMillis;
        final LinearInterpolator interpolator = new LinearInterpolator();

        flipUpAnimation = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, //
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(animationDurationMillis);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, //
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(animationDurationMillis);
        flipDownAnimation.setFillAfter(true);

    }

    /**
     * 该方法比较巧妙,可以手动测量控件大小,而不必等待在onMeasure方法执行时才对尺寸进行信息获取 测量控件大小
     *
     * @param child 控件
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams mLayoutParams = child.getLayoutParams();
        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT, //
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the parent imposes no width limit.
        int mWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, mLayoutParams.width);
        int mHeightSpec;
        int tempHeight = mLayoutParams.height;
        // A positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT and 0 fall back
        // to UNSPECIFIED, so the header reports its natural height.
        if (tempHeight > 0) {
            mHeightSpec = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
        } else {
            mHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(mWidthSpec, mHeightSpec);
    }

    /**
     * 滚动时被调用
     *
     * @param firstVisibleItem 当前能看见的第一个列表项ID（从0开始）
     * @param visibleItemCount 当前能看见的列表项的个数（小半个也算）
     * @param totalItemCount   总项数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onNewScrollListener != null) {
            // Outside listeners get each scroll before this view updates its own fields.
            onNewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        this.firstVisibleItem = firstVisibleItem;
        lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        lastItemIndex = totalItemCount - 2;
        // This fires on every scroll callback while position 0 is visible, so a listener can
        // receive it many times per fling.
        if (firstVisibleItem == 0 && (onToTopListener != null)) {
            onToTopListener.onReachTop();
        }
    }

    /**
     * 滑动状态改变时候被调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onNewScrollListener != null) {
            onNewScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 提供手动方法供程序调用,用于刷新数据
     */
    public void startRefresh() {
        // REFRESHING sets the header padding to 0 and starts the loading animation before the
        // listener is called. The touch flags are reset so the next drag starts fresh.
        headState = STATE_REFRESHING;
        updateHeaderState();
        notifyRefreshListener();
        touchStarted = false;
        refreshTriggered = false;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下时候的坐标
                    // 当按在第一个可见列表项的时候，记录下初始位置
                    downY = event.getY();
                    if ((firstVisibleItem == 0) && !touchStarted) {
                        touchStarted = true;
                        startY = (int) event.getY(); // 记录按下时候的坐标 ,每次都基于初始位置进行偏移,嵌套滑动
                    } else if ((firstVisibleItem == 0) && touchStarted) {
                        startY = (int) event.getY(); // 基于前一次的位置继续滑动
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currY = (int) event.getY();
                    // If the list reaches the top mid-gesture, dragging starts here. startY is
                    // then the Y at that moment rather than the down point.
                    if (!touchStarted) {
                        if (firstVisibleItem == 0) {
                            touchStarted = true;
                            startY = currY; // 记录按下时候的坐标
                        }
                    }
                    // Drags are ignored while a refresh is running.
                    if ((headState != STATE_REFRESHING) && touchStarted) {
                        // 控件没有刷新并且触碰到控件顶部
                        if (headState == STATE_RELEASE_TO_REFRESH) { // 头部为释放刷新状态
                            // The list is pinned at position 0 because super.onTouchEvent would
                            // otherwise scroll it while the header is being pulled.
                            setSelection(0); // 跳转到第一个选项
                            // 往上推了推
                            if (((currY - startY) / 3 < headerHeight) && (currY - startY > 0)) {
                                headState = STATE_PULL_TO_REFRESH;
                                updateHeaderState();
                            } else if (currY - startY <= 0) {
                                // 一下子推到顶了
                                headState = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        // These checks run in sequence, so a state changed above is re-examined in
                        // the same event. For example, a RELEASE state that drops to PULL can go
                        // on to DONE if the drag becomes zero or negative.
                        if (headState == STATE_PULL_TO_REFRESH) { // 头部为下拉刷新的操作
                            setSelection(0);// 跳转到第一个选项
                            // 往下滑动的刚好一个头部的距离
                            if ((currY - startY) / 3 >= headerHeight) {
                                headState = STATE_RELEASE_TO_REFRESH;
                                refreshTriggered = true;
                                updateHeaderState();
                            } else if (currY - startY <= 0) {
                                // 一下子推到顶了
                                LogUtil.prepareLogFile("mHeadState == PULL_TO_REFRESH _TempY = " +
                                        currY + "__mStartY = " + startY);
                                headState = STATE_DONE;
                                updateHeaderState();
                            }
                        }
                        // From DONE, any downward drag re-enters PULL_TO_REFRESH and starts the
                        // loading animation.
                        if (headState == STATE_DONE) {
                            if (currY - startY > 0) {
                                LogUtil.prepareLogFile("mHeadState == DONE ... _TempY - mStartY = " + (currY - startY));
                                headState = STATE_PULL_TO_REFRESH; // 改变状态
                                updateHeaderState();
                            }
                        }
                        // 更新头布局的Padding，使它能够显示出来,屏幕上能看到的就是这个控件
                        if (headState == STATE_PULL_TO_REFRESH) {
                            // 这里之所以要-headerHeight的原因是它刚开始是不可见的
                            headerLayout.setPadding(0, headerHeight * -1 + (currY - startY) / 3, 0, 0);
                        }
                        // The formula is the same as in the PULL branch, so the header keeps
                        // following the finger beyond its full height. A 240 px drag with a 60 px
                        // header gives padding 20.
                        if (headState == STATE_RELEASE_TO_REFRESH) {
                            headerLayout.setPadding(0, (currY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upY = event.getY();
                    // A vertical swipe of more than 40px fires the top or bottom listener
                    // regardless of the refresh state. An upward swipe fires onReachBottom.
                    if ((downY - upY) > 40) {
                        if (onToBottomListener != null) {
                            onToBottomListener.onReachBottom();
                        }
                    } else if ((upY - downY) > 40) {
                        if (onToTopListener != null) {
                            onToTopListener.onReachTop();
                        }
                    }
                    int tempState = headState;
                    // A header that is already refreshing is left alone. PULL_TO_REFRESH collapses
                    // to DONE, while RELEASE_TO_REFRESH becomes REFRESHING, keeps the header open
                    // and calls the listener.
                    if (headState != STATE_REFRESHING) {
                        tempState = headState;
                        if (headState == STATE_PULL_TO_REFRESH) {
                            headState = STATE_DONE;
                            updateHeaderState();
                        }
                        // PULL is turned into DONE first, so at most one of these two branches
                        // acts per release.
                        if (headState == STATE_RELEASE_TO_REFRESH) {
                            headState = STATE_REFRESHING;
                            updateHeaderState();
                            ///监听事件
                            notifyRefreshListener();
                        }
                    }
                    // The flags are cleared so the next gesture records a new startY.
                    touchStarted = false;
                    refreshTriggered = false;
                    break;
                default:
                    break;
            }
        }
        // super always handles the event, so list scrolling and clicks keep working whether or not
        // refresh is enabled.
        return super.onTouchEvent(event);
    }

    /**
     * 根据状态改变头部控件的状态
     */
    private void updateHeaderState() {
        // PULL_TO_REFRESH only shows and starts the loading image. DONE slides the header up, and
        // REFRESHING opens it fully.
        switch (headState) {
            case STATE_PULL_TO_REFRESH:
                loadingImage.setVisibility(View.VISIBLE);
                if (!loadingAnimation.isRunning()) {
                    loadingAnimation.start();
                }
                if (refreshTriggered) {
                    refreshTriggered = false;
                }
                break;
            case STATE_REFRESHING:
                showHeaderRefreshing();
                break;
            case STATE_DONE:
                if (headerLayout != null) {
                    // The header is shifted up by its height from its current padding. From the
                    // refreshing padding 0, it ends fully hidden at -headerHeight.
                    animateHeaderPadding(headerHeight);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示动画进度条
     */
    private void showHeaderRefreshing() {
        // 触发刷新，或是当拖动到一定距离下拉松开的时候，
        // 头部正在刷新的动画开始
        headerLayout.setPadding(0, 0, 0, 0);
        // This runs after the top padding is set to 0, so the full header stays visible during the
        // refresh.
        loadingImage.setVisibility(View.VISIBLE);

        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    /**
     * 获取刷新监听器用户刷新数据
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        // A null listener is ignored and does not turn refresh off. A non-null one enables touch
        // handling.
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            canRefresh = true;
        }
    }

    /**
     * 通知刷新监听器刷新数据
     */
    private void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 用于手动调用,代表刷新结束之后的操作
     */
    public void onRefreshComplete() {
        // DONE slides the header up from its open position. When moveToFirstItemAfterRefresh is
        // set, the list also jumps back to position 0.
        headState = STATE_DONE;
        updateHeaderState();
        if (moveToFirstItemAfterRefresh) {
            firstVisibleItem = 0;
            setSelection(0);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnToTopListener(ToTopListener listener) {
        this.onToTopListener = listener;
    }

    public void setOnToBottomListener(ToBottomListener listener) {
        this.onToBottomListener = listener;
    }

    /**
     * These listener fields are public and may be assigned directly or through the setters. A null
     * field is simply not notified.
     */
    public OnScrollListener onNewScrollListener;

    public ToTopListener onToTopListener;

    public ToBottomListener onToBottomListener;

    public void setOnNewScrollListener(OnScrollListener onScrollListener) {
        this.onNewScrollListener = onScrollListener;
    }

    public interface ToTopListener {
        void onReachTop();
    }

    public interface ToBottomListener {
        void onReachBottom();
    }

    /**
     * 刷新数据的监听器，用于监听用户执行的刷新操作
     */
    public interface RefreshListener {
        /**
         * 下拉动作完成后，用于执行获取数据，或数据显示等操作
         */
        void onRefresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void animateHeaderPadding(int headerHeight) {
        // The top padding is animated from its current value down by the given height over 500 ms.
        // With padding 0 and height 60, it passes through 0 to -60, updating the padding every
        // frame. The parameter hides the field of the same name.
        ValueAnimator animator = ValueAnimator.ofInt(headerLayout.getPaddingTop(), headerLayout
                .getPaddingTop() - headerHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                headerLayout.setPadding(0, animatedValue, 0, 0);
            }
        });
        animator.start();
    }

}
