/*
 * Hides the toolbar divider once the titled layout is set. The null check covers layouts with no
 * view of that id.
 */
package com.lordavik.salary.abase;

import android.view.View;

import com.lordavik.salary.R;

/**
 * 标题栏下面没有分割线的页面基类
 */
public abstract class BaseTitleNoLineAppAct extends BaseTitleAppAct {

    @Override
    protected void initContentView() {
        super.initContentView();
        View line = findViewById(R.id.v_toolbar_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }
}
