/*
 * List item that reports its view type, used to pick its layout.
 */
package com.hn.xlib.widget.recycleradapter.quick.entity;

/**
 * 多类型列表项
 */
public interface MultiTypeItem {
    int getItemType();
}
