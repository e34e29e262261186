/*
 * Binds the content text, confirm button and icon of the certification result layout to the target
 * fragment. unbind nulls them.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankIDCardUploadResultFragment_ViewBinding<T extends EBankIDCardUploadResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankIDCardUploadResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Finds each view by id and casts it. The quoted field name is reported in the exception if
    // the id is absent or has another type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;
    target.tvConfirm = null;
    target.ivIcon = null;

    this.target = null;
  }
}
