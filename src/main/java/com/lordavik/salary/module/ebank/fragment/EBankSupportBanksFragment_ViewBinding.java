/*
 * Binds the supported-banks ListView into the fragment by resource id and clears it on unbind; a
 * second unbind throws.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankSupportBanksFragment_ViewBinding<T extends EBankSupportBanksFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankSupportBanksFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if lv_supportbanks is missing from source or is not a ListView.
    target.lvSupportbanks = Utils.findRequiredViewAsType(source, R.id.lv_supportbanks, "field 'lvSupportbanks'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvSupportbanks = null;

    this.target = null;
  }
}
