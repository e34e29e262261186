/*
 * Pixel bounds of one tab and of its text, relative to the tab row.
 */
package com.lordavik.salary.view.TabLine;

/**
 * 标签的位置：整体左右边界及文字内容的左右边界
 */
public class TabPosition {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;
}
