/*
 * Activity base that, when isShowTitle() is true, wraps the page layout in a shared title layout
 * and wires its toolbar. The back button runs onBackPressed(), and an optional right text calls
 * onRightClick(). The work happens in initContentView, so the toolbar exists before binding,
 * initViews() and initData().
 */
package com.lordavik.salary.abase;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.salary.R;
import com.lordavik.salary.titlebar.ToolbarHelper;

/**
 * 带标题栏的页面基类：isShowTitle()为true时，标题栏下面加载getLayoutId()的布局
 */
public abstract class BaseTitleAppAct extends BaseAppAct {

    protected ToolbarHelper toolbarHelper;

    @Override
    protected void initContentView() {
        // Without a title, the plain layout is used and toolbarHelper stays null.
        if (!isShowTitle()) {
            super.initContentView();
            return;
        }
        setContentView(R.layout.layout_base_title);
        // The page layout is attached inside the content container of the title layout.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content_lay), true);
        toolbarHelper = new ToolbarHelper((Toolbar) findViewById(R.id.base_toolbar));
        toolbarHelper.setTitle(String.valueOf(getTitle()));
        toolbarHelper.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String rightText = getRightText();
        // The right text and its listener are set only for non-empty text; null or an empty string
        // leaves the right side untouched.
        if (!TextUtils.isEmpty(rightText)) {
            toolbarHelper.setRightText(rightText);
            toolbarHelper.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
    }

    protected abstract boolean isShowTitle();

    /**
     * 标题栏右侧文字，为空时不显示
     */
    protected String getRightText() {
        return null;
    }

    protected void onRightClick() {
    }

    /**
     * A String overload that updates only the toolbar. When there is no title bar, it does
     * nothing.
     */
    public void setTitle(String title) {
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
    }
}
