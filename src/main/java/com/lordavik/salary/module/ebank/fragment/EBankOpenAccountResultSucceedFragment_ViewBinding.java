/*
 * Binds the six text views of the account-opening success screen into the fragment's fields, and
 * clears them again. The constructor finds each view by resource id inside the inflated root and
 * casts it to TextView. unbind nulls the same fields and then drops the target, so it may run only
 * once, after construction.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankOpenAccountResultSucceedFragment_ViewBinding<T extends EBankOpenAccountResultSucceedFragment> implements Unbinder {
  /**
   * Set only between construction and unbind; once it is null, the views count as released.
   */
  protected T target;

  @UiThread
  public EBankOpenAccountResultSucceedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not a
    // TextView, and the quoted field name appears in that error.
    target.tvAccountno = Utils.findRequiredViewAsType(source, R.id.tv_accountno, "field 'tvAccountno'", TextView.class);
    target.tvUsrname = Utils.findRequiredViewAsType(source, R.id.tv_usrname, "field 'tvUsrname'", TextView.class);
    target.tvOpentime = Utils.findRequiredViewAsType(source, R.id.tv_opentime, "field 'tvOpentime'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvToCertification = Utils.findRequiredViewAsType(source, R.id.tv_to_certification, "field 'tvToCertification'", TextView.class);
    target.tvNotoCertification = Utils.findRequiredViewAsType(source, R.id.tv_noto_certification, "field 'tvNotoCertification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAccountno = null;
    target.tvUsrname = null;
    target.tvOpentime = null;
    target.tvResult = null;
    target.tvToCertification = null;
    target.tvNotoCertification = null;

    this.target = null;
  }
}
