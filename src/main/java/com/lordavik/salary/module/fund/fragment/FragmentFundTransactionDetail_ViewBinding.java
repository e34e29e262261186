/*
 * Binds the @BindView fields of FragmentFundTransactionDetail to views inside an inflated layout
 * and releases them again. The constructor looks up each id under the source view and assigns the
 * matching field. unbind sets each of those fields back to null and drops the target, and it may
 * run only once per instance.
 */
package com.lordavik.salary.module.fund.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentFundTransactionDetail_ViewBinding<T extends FragmentFundTransactionDetail> implements Unbinder
{
  /**
   * Kept so unbind knows which fragment to clear; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public FragmentFundTransactionDetail_ViewBinding(T target, View source)
  {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing under source or the view has
    // another type, and the quoted field text names the field in that message.
    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.value_tv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'value_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.pay_type_tv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'pay_type_tv'", TextView.class);
    target.result_lay = Utils.findRequiredViewAsType(source, R.id.result_lay, "field 'result_lay'", RelativeLayout.class);
    target.order_number_tv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'order_number_tv'", TextView.class);
    target.fund_result_list = Utils.findRequiredViewAsType(source, R.id.fund_result_list, "field 'fund_result_list'", ListView.class);
    target.detail_lay = Utils.findRequiredViewAsType(source, R.id.detail_lay, "field 'detail_lay'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind()
  {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tip_tv = null;
    target.value_tv = null;
    target.name_tv = null;
    target.type_tv = null;
    target.pay_type_tv = null;
    target.result_lay = null;
    target.order_number_tv = null;
    target.fund_result_list = null;
    target.detail_lay = null;

    // Clearing the reference releases the fragment and marks this binding as used up.
    this.target = null;
  }
}
