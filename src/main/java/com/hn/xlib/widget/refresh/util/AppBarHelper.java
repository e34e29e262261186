/*
 * Ties a refresh layout's edge state to the collapse of app bars inside a CoordinatorLayout.
 * attach turns off auto load-more, then registers an offset listener on each direct AppBarLayout
 * child. Each offset change tells the EdgeListener whether the bar is fully expanded and, with
 * load-more enabled, fully collapsed. Any Throwable during setup is swallowed.
 */
package com.hn.xlib.widget.refresh.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshParams;

public class AppBarHelper {

    public static void attach(View target, RefreshParams params, final EdgeListener listener) {
        try {
            if (target instanceof CoordinatorLayout) {
                final RefreshLayout refreshState = params.getRefreshState();
                refreshState.setAutoLoadMoreEnabled(false);
                attachToAppBars((ViewGroup) target, params.getRefreshState(), listener);
            }
        } catch (Throwable e) {
        }
    }

    private static void attachToAppBars(ViewGroup viewGroup, final RefreshLayout refreshState, final EdgeListener listener) {
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout appBarLayout = (AppBarLayout) child;
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Offset is 0 when expanded and drops to minus the scroll range when
                        // collapsed. With a range of 200, offset -200 gives 200 + -200 = 0, so
                        // isBottom holds. isLoadMoreEnabled is read again on every callback.
                        boolean isTop = verticalOffset >= 0;
                        boolean isBottom = refreshState.isLoadMoreEnabled()
                                && appBarLayout.getTotalScrollRange() + verticalOffset <= 0;
                        listener.onEdgeChanged(isTop, isBottom);
                    }
                });
            }
        }
    }

}
