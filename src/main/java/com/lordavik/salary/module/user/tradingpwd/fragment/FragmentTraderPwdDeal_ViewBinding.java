/*
 * Looks up the two row layouts of a FragmentTraderPwdDeal by id under source and assigns them to
 * its fields; unbind nulls both fields and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentTraderPwdDeal_ViewBinding<T extends FragmentTraderPwdDeal> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentTraderPwdDeal_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout or is not a LinearLayout.
    target.lay_update_pwd = Utils.findRequiredViewAsType(source, R.id.lay_update_pwd, "field 'lay_update_pwd'", LinearLayout.class);
    target.lay_forget_pwd = Utils.findRequiredViewAsType(source, R.id.lay_forget_pwd, "field 'lay_forget_pwd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lay_update_pwd = null;
    target.lay_forget_pwd = null;

    this.target = null;
  }
}
