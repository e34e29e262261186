/*
 * Fragment base that calls preInit(), then inflates either the shared title layout with the page
 * layout inside it, or the page layout alone. It binds ButterKnife fields on the result, then
 * calls initView(View) and initData(). With a title, setToolbar receives a new ToolbarHelper whose
 * back button calls goBack().
 */
package com.lordavik.salary.abase;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.titlebar.ToolbarHelper;

import butterknife.ButterKnife;

/**
 * 带标题栏的Fragment基类：isShowTitle()为true时，标题栏下面加载getLayoutId()的布局，并交给setToolbar设置
 */
public abstract class BaseTitleAppFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        preInit();
        View view;
        if (isShowTitle()) {
            view = inflater.inflate(R.layout.layout_base_title, container, false);
            inflater.inflate(getLayoutId(), (ViewGroup) view.findViewById(R.id.base_content_lay), true);
            // The helper is not kept in a field. A subclass that needs it should override
            // setToolbar and call super to keep the back handling.
            setToolbar(new ToolbarHelper((Toolbar) view.findViewById(R.id.base_toolbar)));
        } else {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding runs on the inflated root, so both layout choices are covered.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    /**
     * 加载布局之前调用
     */
    protected void preInit() {
    }

    protected abstract boolean isShowTitle();

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initData() {
    }

    /**
     * 设置标题栏，默认返回键结束当前Fragment
     */
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }
}
