/*
 * Binds the seven views of the account-creation result layout to the target fragment's fields when
 * constructed, and nulls them in unbind. The fragment's title view is not among them, because it
 * comes from the toolbar.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankCardAccountCreateResultFragment_ViewBinding<T extends EBankCardAccountCreateResultFragment> implements Unbinder {
  /**
   * Held so unbind can clear the same fields. It is nulled at the end, so a second unbind throws.
   */
  protected T target;

  @UiThread
  public EBankCardAccountCreateResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class. The quoted text
    // names the field in the exception thrown when the id is absent or the type differs.
    target.tvAccountno = Utils.findRequiredViewAsType(source, R.id.tv_accountno, "field 'tvAccountno'", TextView.class);
    target.tvAccountname = Utils.findRequiredViewAsType(source, R.id.tv_accountname, "field 'tvAccountname'", TextView.class);
    target.tvOpentime = Utils.findRequiredViewAsType(source, R.id.tv_opentime, "field 'tvOpentime'", TextView.class);
    target.ivFalse = Utils.findRequiredViewAsType(source, R.id.iv_false, "field 'ivFalse'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.frame_success = Utils.findRequiredViewAsType(source, R.id.frame_success, "field 'frame_success'", FrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAccountno = null;
    target.tvAccountname = null;
    target.tvOpentime = null;
    target.ivFalse = null;
    target.tvTips = null;
    target.tvFinish = null;
    target.frame_success = null;

    // Cleared last, marking the binder as used up.
    this.target = null;
  }
}
