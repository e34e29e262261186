/*
 * Tab callback told its index and the total when selection changes.
 */
package com.lordavik.salary.view.TabLine;

/**
 * 导航条上的一个标签
 */
public interface TabItem {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
