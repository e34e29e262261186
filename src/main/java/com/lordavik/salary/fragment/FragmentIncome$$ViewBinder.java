/*
 * Binds the views of FragmentIncome. bind looks up each id in the given source, casts the view to
 * the field's type and stores it in the target, and unbind clears the same eleven fields. Each
 * string names its field and is used in the error raised when a view is missing or has the wrong
 * type.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

public class FragmentIncome$$ViewBinder<T extends FragmentIncome> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent, so the layout must
   * contain every one of these ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the cast result is kept in the target.
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'head_right_lay'");
    target.head_right_lay = finder.castView(view, R.id.head_right_lay, "field 'head_right_lay'");
    view = finder.findRequiredView(source, R.id.income_info_list, "field 'incomeList'");
    target.incomeList = finder.castView(view, R.id.income_info_list, "field 'incomeList'");
    view = finder.findRequiredView(source, R.id.emp_lay, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emp_lay, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.no_data_lay, "field 'no_data_lay'");
    target.no_data_lay = finder.castView(view, R.id.no_data_lay, "field 'no_data_lay'");
    view = finder.findRequiredView(source, R.id.income_title_tv, "field 'income_title_tv'");
    target.income_title_tv = finder.castView(view, R.id.income_title_tv, "field 'income_title_tv'");
    view = finder.findRequiredView(source, R.id.income_content_tv, "field 'income_content_tv'");
    target.income_content_tv = finder.castView(view, R.id.income_content_tv, "field 'income_content_tv'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'empty_tv'");
    target.empty_tv = finder.castView(view, R.id.empty_tv, "field 'empty_tv'");
  }

  /**
   * Sets each bound field back to null, so any access after unbinding sees null rather than an old
   * view.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.head_right_lay = null;
    target.incomeList = null;
    target.emptyView = null;
    target.no_data_lay = null;
    target.income_title_tv = null;
    target.income_content_tv = null;
    target.empty_tv = null;
  }
}
