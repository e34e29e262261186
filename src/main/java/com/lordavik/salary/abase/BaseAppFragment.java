/*
 * Fragment base that inflates getLayoutId() and hands the root to initView(View), then calls
 * initData(). Unlike the activity base, it does no ButterKnife binding.
 */
package com.lordavik.salary.abase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.salary.abase.basefragment.BaseFragment;

/**
 * Fragment基类：加载getLayoutId()的布局后依次调用initView(View)、initData()
 */
public abstract class BaseAppFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void initData() {
    }

    /**
     * 关闭当前持有的对话框
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
