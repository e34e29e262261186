/*
 * Binds the fragment's bottom button: the constructor finds the required view by id in source and
 * assigns it to mBottomBtn. unbind clears that field and the stored target, after which a second
 * unbind throws IllegalStateException.
 */
package com.lordavik.salary.module.financing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentLcbTransactionFIP_ViewBinding<T extends FragmentLcbTransactionFIP> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentLcbTransactionFIP_ViewBinding(T target, View source) {
    this.target = target;

    target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.lcb_transaction_bottom_btn, "field 'mBottomBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBottomBtn = null;

    this.target = null;
  }
}
