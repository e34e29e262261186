/*
 * Fragment variant that hides the toolbar divider in the view built by the parent class.
 */
package com.lordavik.salary.abase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.salary.R;

/**
 * 标题栏下面没有分割线的Fragment基类
 */
public abstract class BaseTitleNoLineAppFragment extends BaseTitleAppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The search runs on the returned root, because getView() is still null inside
        // onCreateView.
        View line = view.findViewById(R.id.v_toolbar_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
        return view;
    }
}
