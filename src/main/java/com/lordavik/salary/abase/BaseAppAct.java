/*
 * Activity base that, during onCreate, sets the content layout, binds ButterKnife fields, then
 * calls initViews() and initData() in that order. It also exposes the activity and the application
 * context to subclasses.
 */
package com.lordavik.salary.abase;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lordavik.salary.abase.baseact.BaseFragmentAct;

import butterknife.ButterKnife;

/**
 * 页面基类：加载getLayoutId()的布局，绑定控件后依次调用initViews()、initData()
 */
public abstract class BaseAppAct extends BaseFragmentAct {

    protected FragmentActivity activity;
    protected Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = getApplicationContext();
        initContentView();
        // Binding must come after initContentView, because the fields are looked up in the layout
        // it set.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * 设置页面布局
     */
    protected void initContentView() {
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * 关闭当前持有的对话框
     */
    protected void dismissDialog() {
        // progressDialog comes from the superclass. The check makes this call harmless when there
        // is no dialog or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
