/*
 * Lets plain taps drive one or more TableLines instead of a ViewPager.
 */
package com.lordavik.salary.view.TabLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 无 ViewPager 时由点击切换标签：把选中项同步到绑定的导航条
 */
public class TabSelector {

    private final List<TableLine> tabLines = new ArrayList<>();

    public void bind(TableLine tabLine) {
        tabLines.add(tabLine);
    }

    public void selectTab(int index) {
        for (TableLine tabLine : tabLines) {
            tabLine.onPageSelected(index);
            // A zero-fraction scroll moves each indicator directly onto the chosen tab.
            tabLine.onPageScrolled(index, 0);
        }
    }
}
