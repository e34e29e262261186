/*
 * Static helpers that check whether a scrollable view is at its top and scroll it back there. A
 * null view is never at the top, and the reset helpers ignore null. The overload is chosen by the
 * declared type at compile time, so a list passed as a plain View gets the generic check.
 */
package com.lordavik.salary.view.refreshlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 判断可滚动 view 是否已在顶部，及将其滚回顶部；传入 null 时视为不在顶部
 */
public class ScrollHelper {

    public static boolean isAtTop(View view) {
        if (view == null) {
            return false;
        }
        // At the top only when there is no scroll offset and the view cannot scroll up any
        // further.
        return view.getScrollY() <= 0 && !view.canScrollVertically(-1);
    }

    public static boolean isAtTop(AbsListView listView) {
        if (listView == null) {
            return false;
        }
        if (listView.getChildCount() == 0) {
            // An empty list counts as being at the top.
            return true;
        }
        // The first item must be visible and not pushed above the padding. With paddingTop 10 and
        // a child top of 4, the list is scrolled by 6, so the result is false.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public static boolean isAtTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        return !recyclerView.canScrollVertically(-1);
    }

    public static void resetScroll(ScrollView scrollView) {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    public static void resetScroll(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public static void resetScroll(AbsListView listView) {
        if (listView != null) {
            // Selecting position 0 jumps the list to its first item.
            listView.setSelection(0);
        }
    }
}
