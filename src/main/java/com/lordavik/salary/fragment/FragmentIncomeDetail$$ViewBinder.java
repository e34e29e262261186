/*
 * Binds the income detail fragment's views from a layout source and releases them again. bind
 * looks up each of eight view ids as a required view, casts it to the declared type of the
 * matching field and stores it on the fragment. unbind sets those same eight fields back to null.
 * bind must run before the fragment touches any of these fields, and after unbind they stay null
 * until the next bind.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;

/**
 * Typed on the fragment so the binder can write its package-visible fields directly. The quoted
 * string passed with each id names the field that id is meant for.
 */
public class FragmentIncomeDetail$$ViewBinder<T extends FragmentIncomeDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.<LinearLayout>castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.<IconFontView>castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.<TextView>castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.income_info_list, "field 'incomeList'");
    target.incomeList = finder.<CustomListView>castView(view, R.id.income_info_list, "field 'incomeList'");
    view = finder.findRequiredView(source, R.id.emp_lay, "field 'emptyView'");
    target.emptyView = finder.<LinearLayout>castView(view, R.id.emp_lay, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.no_data_lay, "field 'no_data_lay'");
    target.no_data_lay = finder.<LinearLayout>castView(view, R.id.no_data_lay, "field 'no_data_lay'");
    view = finder.findRequiredView(source, R.id.income_seven_value_tv, "field 'income_seven_value_tv'");
    target.income_seven_value_tv = finder.<TextView>castView(view, R.id.income_seven_value_tv, "field 'income_seven_value_tv'");
    view = finder.findRequiredView(source, R.id.income_thirty_value_tv, "field 'income_thirty_value_tv'");
    target.income_thirty_value_tv = finder.<TextView>castView(view, R.id.income_thirty_value_tv, "field 'income_thirty_value_tv'");
  }

  /**
   * Clears exactly the fields that bind set, so the fragment no longer holds views from a layout
   * that has gone away.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.mHeadContentTv = null;
    target.incomeList = null;
    target.emptyView = null;
    target.no_data_lay = null;
    target.income_seven_value_tv = null;
    target.income_thirty_value_tv = null;
  }
}
