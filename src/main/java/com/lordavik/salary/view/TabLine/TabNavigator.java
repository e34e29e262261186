/*
 * Builds a row of tabs and an indicator from a TabAdapter inside a horizontal scroll view, with a
 * 1 px divider pinned at the bottom. build() recreates the tab views and the indicator whenever
 * the adapter or adjust mode changes. Each layout pass then measures every tab's bounds and text
 * span into shared TabPosition objects, hands them to the indicator and snaps it to the selected
 * tab. Page callbacks arrive from TableLine. Scrolls go straight to the indicator, while a
 * selection updates every tab's state, recenters the chosen tab when scrolling, and requests a new
 * layout.
 */
package com.lordavik.salary.view.TabLine;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签导航：一排标签加指示器。adjustMode 时标签平分宽度，否则可横向滚动
 */
public class TabNavigator extends FrameLayout {

    private final HorizontalScrollView scrollView;
    private final FrameLayout inner;
    private final LinearLayout titleContainer;
    private final View bottomLine;
    private View indicatorView;
    private TabIndicator indicator;
    private TabAdapter adapter;
    private boolean adjustMode;
    private int selectedIndex;
    /**
     * Rebuilt on every layout with one entry per tab view in the row; the indicator keeps a
     * reference to this same list.
     */
    private final List<TabPosition> positions = new ArrayList<>();

    public TabNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        inner = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        inner.addView(titleContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(inner, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xffe5e5e5);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Rebuilds only when an adapter exists, since build reads from it.
        if (adapter != null) {
            build();
        }
    }

    public void setBottmLineVisible(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        // Old tabs and the old indicator are removed first, so a rebuild does not stack
        // duplicates.
        titleContainer.removeAllViews();
        if (indicatorView != null) {
            inner.removeView(indicatorView);
            indicatorView = null;
        }
        // In adjust mode the content is stretched to the scroll view's width and each tab gets
        // zero width with weight 1, so tabs share the width equally. Otherwise each tab wraps its
        // content and the row can scroll.
        scrollView.setFillViewport(adjustMode);
        inner.getLayoutParams().width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        titleContainer.getLayoutParams().width = adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabItem item = adapter.getTitleView(getContext(), i);
            // Tabs that are not Views are skipped and not added, so later child indices can differ
            // from adapter indices.
            if (item instanceof View) {
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) item, params);
                if (i == selectedIndex) {
                    item.onSelected(i, count);
                } else {
                    item.onDeselected(i, count);
                }
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorView = (View) indicator;
            // Added after the tab row in the same FrameLayout, so it is drawn over the tabs and
            // spans their whole width.
            inner.addView(indicatorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            TabPosition position = new TabPosition();
            position.left = child.getLeft();
            position.right = child.getRight();
            position.contentLeft = position.left;
            position.contentRight = position.right;
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Paint paint = textView.getPaint();
                // For text tabs the content span is the text width centered in the tab: a tab from
                // 0 to 100 with 40 px of text gives 30 to 70.
                int textWidth = (int) paint.measureText(textView.getText().toString());
                int center = (position.left + position.right) / 2;
                position.contentLeft = center - textWidth / 2;
                position.contentRight = center + textWidth / 2;
            }
            positions.add(position);
        }
        if (indicator != null) {
            indicator.onPositionsChanged(positions);
            // Every layout places the indicator on the selected tab with no scroll fraction.
            indicator.onPageScrolled(selectedIndex, 0);
        }
    }

    void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }

    void onPageSelected(int index) {
        selectedIndex = index;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof TabItem) {
                if (i == index) {
                    ((TabItem) child).onSelected(i, count);
                } else {
                    ((TabItem) child).onDeselected(i, count);
                }
            }
        }
        // Centers the tab when the row scrolls. With the tab's left at 300, a width of 100 and a
        // 400 px view, scroll x is 300 - 150 = 150, which puts the tab's center at the view's
        // center.
        if (!adjustMode && index >= 0 && index < count) {
            View child = titleContainer.getChildAt(index);
            scrollView.smoothScrollTo(child.getLeft() - (scrollView.getWidth() - child.getWidth()) / 2, 0);
        }
        // Triggers onLayout, which moves the indicator to the new selection.
        requestLayout();
    }
}
