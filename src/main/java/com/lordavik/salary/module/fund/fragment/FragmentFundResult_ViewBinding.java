/*
 * Binds the ten @BindView fields of FragmentFundResult to views inside a root view, and releases
 * them again in unbind.
 */
package com.lordavik.salary.module.fund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentFundResult_ViewBinding<T extends FragmentFundResult> implements Unbinder {
  protected T target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is absent or the
   * view has a different class. The quoted field description is used in that error message.
   */
  @UiThread
  public FragmentFundResult_ViewBinding(T target, View source) {
    this.target = target;

    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.value_tv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'value_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.result_lay = Utils.findRequiredViewAsType(source, R.id.result_lay, "field 'result_lay'", RelativeLayout.class);
    target.order_number_tv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'order_number_tv'", TextView.class);
    target.to_fund_btn = Utils.findRequiredViewAsType(source, R.id.to_fund_btn, "field 'to_fund_btn'", Button.class);
    target.fund_result_list = Utils.findRequiredViewAsType(source, R.id.fund_result_list, "field 'fund_result_list'", ListView.class);
    target.pay_type_tv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'pay_type_tv'", TextView.class);
    target.name_title_tv = Utils.findRequiredViewAsType(source, R.id.name_title_tv, "field 'name_title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind call fails here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views after they are destroyed.
    target.tip_tv = null;
    target.value_tv = null;
    target.name_tv = null;
    target.type_tv = null;
    target.result_lay = null;
    target.order_number_tv = null;
    target.to_fund_btn = null;
    target.fund_result_list = null;
    target.pay_type_tv = null;
    target.name_title_tv = null;

    this.target = null;
  }
}
