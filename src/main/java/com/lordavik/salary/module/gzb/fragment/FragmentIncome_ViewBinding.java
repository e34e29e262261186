/*
 * Binds eleven view fields of FragmentIncome to views found by id in the given root view, and
 * nulls the same eleven fields in unbind. The fields cover two header layouts, two icon views, a
 * header text, the list, the empty and no-data layouts and three text views. Each lookup checks
 * both that the id exists and that the view has the stated class. Once unbind has run, target is
 * null and any further unbind call throws.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;

public class FragmentIncome_ViewBinding<T extends FragmentIncome> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentIncome_ViewBinding(T target, View source) {
    this.target = target;

    // Header views: left and right layouts, the two icon views and the header text.
    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.head_right_lay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'head_right_lay'", LinearLayout.class);
    target.incomeList = Utils.findRequiredViewAsType(source, R.id.income_info_list, "field 'incomeList'", CustomListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
    // no_data_lay is looked up as a LinearLayout here, so the layout FragmentIncome inflates must
    // use that class for this id.
    target.no_data_lay = Utils.findRequiredViewAsType(source, R.id.no_data_lay, "field 'no_data_lay'", LinearLayout.class);
    target.income_title_tv = Utils.findRequiredViewAsType(source, R.id.income_title_tv, "field 'income_title_tv'", TextView.class);
    target.income_content_tv = Utils.findRequiredViewAsType(source, R.id.income_content_tv, "field 'income_content_tv'", TextView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Dropping target lets the fragment be collected and marks this binding as spent.
    this.target = null;
  }
}
