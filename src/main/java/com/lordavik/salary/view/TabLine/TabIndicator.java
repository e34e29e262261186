/*
 * Receives tab bounds after each layout, then the scroll position and fraction to follow.
 */
package com.lordavik.salary.view.TabLine;

import java.util.List;

/**
 * 标签下的指示器；positions 为各标签的位置
 */
public interface TabIndicator {
    void onPositionsChanged(List<TabPosition> positions);

    void onPageScrolled(int position, float positionOffset);
}
