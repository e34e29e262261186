/*
 * Binds the name, account, bank and copy-card text views of the account-details screen into the
 * fragment by resource id, and clears them on unbind. The fragment's initView and load step use
 * these fields, so they must be bound first. A second unbind throws IllegalStateException.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankTransferInNetAboutFragment_ViewBinding<T extends EBankTransferInNetAboutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankTransferInNetAboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    // tv_copycard is the view that gets the click listener for copying the account number.
    target.tv_copycard = Utils.findRequiredViewAsType(source, R.id.tv_copycard, "field 'tv_copycard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvAccount = null;
    target.tvBank = null;
    target.tv_copycard = null;

    this.target = null;
  }
}
