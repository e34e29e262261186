/*
 * Supplies the tab count, a tab per index, and the indicator TabNavigator builds from.
 */
package com.lordavik.salary.view.TabLine;

import android.content.Context;

/**
 * 为导航条提供标签和指示器
 */
public abstract class TabAdapter {
    public abstract int getCount();

    public abstract TabItem getTitleView(Context context, int index);

    public abstract TabIndicator getIndicator(Context context);
}
