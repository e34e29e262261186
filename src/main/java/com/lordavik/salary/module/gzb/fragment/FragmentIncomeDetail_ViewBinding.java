/*
 * Binds the five view fields of FragmentIncomeDetail to views found by id in the given root view
 * and clears them again in unbind. The constructor fills the fields that initView and the
 * screen-switching methods then use; unbind nulls target and throws if it is called a second time.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomListView;

public class FragmentIncomeDetail_ViewBinding<T extends FragmentIncomeDetail> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentIncomeDetail_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent from source or the
    // view has another class, so the layout must hold all five ids with these classes.
    target.incomeList = Utils.findRequiredViewAsType(source, R.id.income_info_list, "field 'incomeList'", CustomListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
    target.no_data_lay = Utils.findRequiredViewAsType(source, R.id.no_data_lay, "field 'no_data_lay'", RelativeLayout.class);
    target.income_seven_value_tv = Utils.findRequiredViewAsType(source, R.id.income_seven_value_tv, "field 'income_seven_value_tv'", TextView.class);
    target.income_thirty_value_tv = Utils.findRequiredViewAsType(source, R.id.income_thirty_value_tv, "field 'income_thirty_value_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.incomeList = null;
    target.emptyView = null;
    target.no_data_lay = null;
    target.income_seven_value_tv = null;
    target.income_thirty_value_tv = null;

    this.target = null;
  }
}
