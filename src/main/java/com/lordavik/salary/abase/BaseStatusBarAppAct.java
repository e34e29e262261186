/*
 * Activity base that makes the status bar transparent and draws the layout beneath it, using the
 * same window settings as StatusBarUtil.init.
 */
package com.lordavik.salary.abase;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * 沉浸式状态栏页面基类：内容延伸到透明的状态栏下面
 */
public abstract class BaseStatusBarAppAct extends BaseAppAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The window is set up before super.onCreate, so it is ready before BaseAppAct sets the
        // content view.
        super.onCreate(savedInstanceState);
    }
}
