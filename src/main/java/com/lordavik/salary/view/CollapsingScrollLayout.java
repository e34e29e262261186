/*
 * Vertical container that takes exactly three children: a header, a navigation bar and a
 * ViewPager. It scrolls itself by up to the header's height, so the header collapses and the nav
 * bar ends up at the top. Touch events pass through dispatchTouchEvent, then
 * onInterceptTouchEvent, then onTouchEvent. While the header is partly shown, the layout
 * intercepts vertical drags and scrolls itself, and on release it flings through OverScroller and
 * computeScroll. Once the header is hidden, pullingDown records the drag direction, and each flip
 * of direction cancels and restarts the gesture so it is routed again. The current page's view
 * comes from the adapter's Fragment and is cached by updateCurrentPage, which reruns on every page
 * selection.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.refreshlayout.ScrollHelper;

public class CollapsingScrollLayout extends LinearLayout {

    private View headerView;
    private View navView;
    private View contentView;
    /**
     * This value is added to both screen Y values that isHeaderHidden compares, so it cancels out
     * of the comparison. It is set to 44dp in init.
     */
    private int headerOffset = 0;

    private OverScroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * This field is used only by dispatchTouchEvent, to find the direction of each move.
     */
    private float lastTouchY;
    /**
     * This field is shared by onInterceptTouchEvent and onTouchEvent as the Y of the last handled
     * event. The scroll amount in onTouchEvent is measured from it.
     */
    private float lastInterceptY;

    private VelocityTracker velocityTracker;

    private ViewPager viewPager;
    /**
     * After updateCurrentPage runs, at most one of the five typed references below is non-null. It
     * is the one matching pageView's type.
     */
    private View pageView;
    private View otherView;
    private AbsListView listView;
    private RecyclerView recyclerView;
    private ScrollView scrollView;
    private WebView webView;
    /**
     * 头部完全隐藏时，上一次滑动方向是否向下
     */
    private boolean pullingDown = true;

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        headerOffset = DensityUtil.dp2px(context, 44.0F);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public CollapsingScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.VERTICAL == orientation) {
            super.setOrientation(orientation);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout fails at inflation unless it has exactly three children.
        if (getChildCount() != 3) {
            throw new IllegalStateException(CollapsingScrollLayout.class.getSimpleName() + "必须有且只有三个子控件");
        }
        headerView = getChildAt(0);
        navView = getChildAt(1);
        contentView = getChildAt(2);
        // Only a ViewPager is accepted as the third child; anything else throws.
        if (!(contentView instanceof ViewPager)) {
            LogUtil.prepareLogFile("====:else");
            throw new IllegalStateException(CollapsingScrollLayout.class.getSimpleName() + "ViewPager定制版");
        } else {
            viewPager = (ViewPager) contentView;
            LogUtil.prepareLogFile("====:vp");
            // The cached page view is refreshed whenever a new page is selected.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateCurrentPage();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is re-measured to the layout's full height minus the nav bar. For example,
        // height 1000 and nav 120 give content 880, so once the header has scrolled away the nav
        // bar and content exactly fill the view.
        measureChild(contentView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getNavViewHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current Y and requests another draw until the fling
        // ends. scrollTo clamps every step.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * The fling starts from the current scrollY and is bounded to 0 through the header height. A
     * positive velocity collapses the header.
     */
    public void animateFling(int velocity) {
        int maxScroller = getHeaderViewHeight();
        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScroller);
        invalidate();
    }

    /**
     * 重写scrollTo方法，，防止越界。
     */
    @Override
    public void scrollTo(int x, int y) {
        // The scroll is clamped to the range 0 through the header height. With a 300 px header,
        // y=350 becomes 300 and y=-20 becomes 0. super is skipped when the value would not change.
        if (y < 0) {
            y = 0;
        }
        int headerViewHeight = getHeaderViewHeight();
        if (y > headerViewHeight) {
            y = headerViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private int getHeaderViewHeight() {
        // The cast relies on LinearLayout's child params being MarginLayoutParams. Margins are
        // included in the height.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        return headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int getNavViewHeight() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
        return navView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * 头部是否已完全隐藏
     */
    private boolean isHeaderHidden() {
        // The header counts as hidden when the nav bar's top (minus its top margin) sits exactly
        // at this layout's top plus padding on screen. For example, layout at screen y 100 with
        // padding 0 and nav top at 100 with margin 0 gives hidden.
        LogUtil.logError("===", "23");
        int contentTopY;
        int[] location = new int[2];
        getLocationOnScreen(location);
        contentTopY = location[1] + getPaddingTop() + headerOffset;
        LogUtil.prepareLogFile("y:" + contentTopY);
        navView.getLocationOnScreen(location);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
        int navTopY = location[1] - lp.topMargin + headerOffset;
        if (navTopY == contentTopY) {
            LogUtil.logError("===", "头部完全隐藏  navViewTopOnScreenY = " + navTopY + "   contentOnScreenTopY = " + contentTopY);
            return true;
        } else {
            LogUtil.logError("===", "头部没有完全隐藏  navViewTopOnScreenY = " + navTopY + "   contentOnScreenTopY = " + contentTopY);
            return false;
        }
    }

    /**
     * The tracker is obtained lazily on the first event and released by recycleVelocityTracker on
     * UP or CANCEL.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logError("===", "0");
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down.
                float dy = y - lastTouchY;
                lastTouchY = y;
                LogUtil.logError("===", "1");
                if (isHeaderHidden()) {
                    LogUtil.logError("===", "3");
                    // This runs only while the header is hidden. When the drag turns downward
                    // after an upward one, the gesture restarts. dy == 0 satisfies both tests;
                    // this branch is checked first, so with pullingDown false a zero move counts
                    // as downward.
                    if (dy >= 0 && !pullingDown) {
                        LogUtil.logError("===", "4");
                        pullingDown = true;
                        return redispatchTouch(ev);
                    }
                    LogUtil.logError("===", "5");
                    // When the drag turns upward after a downward one, the gesture restarts.
                    if (dy <= 0 && pullingDown) { //手势上滑
                        LogUtil.logError("===", "6");
                        pullingDown = false;
                        LogUtil.logError("===", "7");
                        return redispatchTouch(ev);
                    }
                }
                break;
            default:
                break;
        }
        LogUtil.logError("===", "8");
        return super.dispatchTouchEvent(ev);
    }

    private boolean redispatchTouch(MotionEvent ev) {
        // The copy is taken before the original is turned into CANCEL. The current receiver first
        // gets CANCEL and stops handling. Then a DOWN at the same point makes the intercept
        // decision run again. That nested dispatch also resets lastTouchY through the ACTION_DOWN
        // branch.
        MotionEvent event = MotionEvent.obtain(ev);
        ev.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEvent(ev);
        event.setAction(MotionEvent.ACTION_DOWN);
        return dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.logError("===", "30");
                lastInterceptY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float diff = y - lastInterceptY;
                LogUtil.logError("===", "31");
                // Moves within the touch slop are never intercepted.
                if (Math.abs(diff) > touchSlop) {
                    LogUtil.logError("===", "32");
                    // The layout intercepts while the header is partly visible, or when it is
                    // hidden, the user is pulling down and the page's scrolling view is at its
                    // top.
                    if (!isHeaderHidden() || canScrollCurrentPage() && isHeaderHidden() && pullingDown) {
                        LogUtil.logError("===", "33");
                        // lastInterceptY is reset here so that onTouchEvent measures from the
                        // point of interception. Without this, the first scroll would jump by the
                        // slop distance.
                        lastInterceptY = y;
                        return true;
                    }
                }
        }
        LogUtil.logError("===", "34");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //回弹时 手指触摸屏幕时立马停下
        ensureVelocityTracker();
        // Every event, including DOWN, is fed to the tracker so that UP can compute a velocity.
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                LogUtil.logError("===", "40");
                if (!scroller.isFinished()) { //没有滚动完毕
                    LogUtil.logError("===", "41");
                    // Touching the screen stops a running fling immediately.
                    scroller.abortAnimation();
                }
                LogUtil.logError("===", "42");
                lastInterceptY = y;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float diff = y - lastInterceptY;
                lastInterceptY = y;
                LogUtil.logError("===", "43");
                if (Math.abs(diff) > 0) {
                    LogUtil.logError("===", "44");
                    // Moving the finger up 30 px gives diff -30, which scrolls +30 and collapses
                    // the header further. The cast truncates toward zero.
                    scrollBy(0, (int) (-diff));
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.logError("===", "45");
                recycleVelocityTracker();
                if (!scroller.isFinished()) { //没有滚动完毕
                    LogUtil.logError("===", "46");
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.logError("===", "47");
                // The velocity is computed in pixels per second and capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    LogUtil.logError("===", "48");
                    // The velocity is negated because an upward swipe has negative Y velocity but
                    // must increase scrollY. For example, -2000 becomes a fling of +2000.
                    animateFling(-velocityY);
                }
                // The tracker is always released on UP, whether or not a fling started.
                recycleVelocityTracker();
                break;
        }
        LogUtil.logError("===", "49");
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    /**
     * This returns true only when a ViewPager exists and a view on the current page reports being
     * at its top.
     */
    public boolean canScrollCurrentPage() {
        LogUtil.logError("===", "9");
        if (viewPager != null) {
            LogUtil.logError("===", "10");
            return hasScrollableChild();
        }
        return false;
    }

    private boolean hasScrollableChild() {
        LogUtil.logError("===", "11");
        // The page is loaded lazily if no page selection has happened yet.
        if (pageView == null) {
            LogUtil.logError("===", "12");
            updateCurrentPage();
        }
        // The method returns true as soon as one cached view reports it is at its top. For a page
        // of another type, all four references are null.
        if (ScrollHelper.isAtTop(webView)) {
            LogUtil.logError("===", "13");
            return true;
        }
        if (ScrollHelper.isAtTop(scrollView)) {
            LogUtil.logError("===", "14");
            return true;
        }
        if (ScrollHelper.isAtTop(listView)) {
            LogUtil.logError("===", "15");
            return true;
        }
        if (ScrollHelper.isAtTop(recyclerView)) {
            return true;
        }
        return false;
    }

    private void updateCurrentPage() {
        // instantiateItem is used to obtain the Fragment at the current index, which is why only
        // the two fragment adapter types are accepted. Any other adapter throws.
        int index = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        Fragment fragment;
        LogUtil.logError("===", "16");
        if ((adapter instanceof FragmentPagerAdapter) || (adapter instanceof FragmentStatePagerAdapter)) {
            fragment = (Fragment) adapter.instantiateItem(viewPager, index);
        } else {
            throw new IllegalStateException(CollapsingScrollLayout.class.getSimpleName() +
                    "的第三个子控件为ViewPager时，其adapter必须是FragmentPagerAdapter或者FragmentStatePagerAdapter");
        }
        pageView = fragment.getView();
        LogUtil.logError("===", "17");
        // All cached references are cleared first, so that at most one typed reference matches the
        // new page.
        otherView = null;
        listView = null;
        recyclerView = null;
        scrollView = null;
        webView = null;
        if (pageView instanceof AbsListView) {
            listView = (AbsListView) pageView;
            // While the header is still partly shown, a newly selected list, scroll or web page is
            // returned to its top. RecyclerView pages are not reset here.
            if (!isHeaderHidden()) {
                listView.smoothScrollToPosition(0);
            }
        } else if (pageView instanceof RecyclerView) {
            recyclerView = (RecyclerView) pageView;
        } else if (pageView instanceof ScrollView) {
            LogUtil.logError("===", "18");
            scrollView = (ScrollView) pageView;
            if (!isHeaderHidden()) {
                LogUtil.logError("===", "19");
                scrollView.scrollTo(scrollView.getScrollX(), 0);
            }
        } else if (pageView instanceof WebView) {
            webView = (WebView) pageView;
            LogUtil.logError("===", "20");
            if (!isHeaderHidden()) {
                LogUtil.logError("===", "21");
                webView.scrollTo(webView.getScrollX(), 0);
            }
        } else {
            LogUtil.logError("===", "22");
            otherView = pageView;
        }
    }

    /**
     * This scrolls the cached ScrollView, RecyclerView or list view back through ScrollHelper,
     * loading the page first if needed. WebView pages are not reset.
     */
    public void resetChildScroll() {
        if (viewPager != null) {
            if (pageView == null) {
                updateCurrentPage();
            }
            ScrollHelper.resetScroll(scrollView);
            ScrollHelper.resetScroll(recyclerView);
            ScrollHelper.resetScroll(listView);
        }
    }
}
