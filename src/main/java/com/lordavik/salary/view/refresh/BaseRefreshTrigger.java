/*
 * Gives each RefreshLayout.DragHandler drag height a default of zero; subclasses override the
 * heights they use and implement the other callbacks themselves.
 */
package com.lordavik.salary.view.refresh;

import android.view.View;

/**
 * 刷新头尾的基类，各高度默认返回0
 */
public abstract class BaseRefreshTrigger  implements RefreshLayout.DragHandler {

    @Override
    public int getDragLimitHeight(View parent) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View view) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View parent) {
        return 0;
    }

}
