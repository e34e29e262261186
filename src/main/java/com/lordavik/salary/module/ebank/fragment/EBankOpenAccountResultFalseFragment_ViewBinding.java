/*
 * Binds the failure text and confirm views of the open-account failure layout to the target
 * fragment. unbind clears them once.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankOpenAccountResultFalseFragment_ViewBinding<T extends EBankOpenAccountResultFalseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankOpenAccountResultFalseFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Looks the view up by id and casts it, naming the field in the exception if either step
    // fails.
    target.tvFalseContent = Utils.findRequiredViewAsType(source, R.id.tv_false_content, "field 'tvFalseContent'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFalseContent = null;
    target.tvConfirm = null;

    this.target = null;
  }
}
