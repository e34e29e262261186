package com.lordavik.salary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class FragmentGzbTransaction$$ViewBinder<T extends FragmentGzbTransaction> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.transaction_info_list, "field 'serverListView'");
    target.serverListView = finder.castView(view, R.id.transaction_info_list, "field 'serverListView'");
    view = finder.findRequiredView(source, R.id.emp_lay, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emp_lay, "field 'emptyView'");
  }

  /**
   * Clears the bound view fields so that no view references are kept after unbinding.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.mHeadContentTv = null;
    target.serverListView = null;
    target.emptyView = null;
  }
}
