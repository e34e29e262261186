/*
 * Checks XRefreshLayout's two triggers on a laid-out 480 x 800 layout with default header and
 * footer. First autoRefresh must call the refresh listener once and set the refreshing state until
 * finishRefresh. Then a synthetic upward drag and release must call the load-more listener once,
 * set the loading state until finishLoadMore, and leave the refresh count unchanged. The two
 * counter fields are the only state shared with the listeners.
 */
package com.hn.xlib.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.footer.DefaultRefreshFooter;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnLoadMoreListener;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used, so no app-specific startup runs in this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRefreshLayoutTest {

    /**
     * Counters incremented by the anonymous listeners below and compared after each gesture.
     */
    private int refreshes;
    private int loads;

    @Test
    public void refreshesAndLoadsMoreUntilFinished() {
        Context context = RuntimeEnvironment.getApplication();
        XRefreshLayout layout = new XRefreshLayout(context);
        // The single child gives the layout content for the header and footer to wrap.
        layout.addView(new View(context));
        layout.setRefreshHeader(new DefaultRefreshHeader(context));
        layout.setRefreshFooter(new DefaultRefreshFooter(context));
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshes++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loads++;
            }
        });
        // Measuring and laying out at a fixed size gives the header and footer real heights, which
        // the drag distance below is measured against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // The listener count is asserted right after the call, so the refresh callback must arrive
        // before autoRefresh returns.
        layout.autoRefresh();
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        layout.finishRefresh();
        assertFalse(layout.isRefreshing());

        // 上拉超过尾部高度后松手
        long t = SystemClock.uptimeMillis();
        // One down at y 600 and three moves 1 ms apart, ending at 200: a 400 px upward drag.
        float[] ys = {600, 550, 400, 200};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 100, ys[i], 0));
        }
        // Releasing at the last move position, 9 ms after the down, ends the gesture and triggers
        // loading.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(1, loads);
        assertTrue(layout.isLoadingMore());
        layout.finishLoadMore();
        assertFalse(layout.isLoadingMore());
        // The upward drag must not have started a refresh, so the count stays at 1.
        assertEquals(1, refreshes);
    }
}
