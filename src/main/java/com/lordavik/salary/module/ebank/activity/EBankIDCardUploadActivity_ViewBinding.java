/*
 * ButterKnife binding for the upload activity: the constructor finds the four views by id in the
 * source view and assigns them to the target's fields, failing if any is missing. unbind nulls
 * those fields and drops the target, so calling it a second time throws.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankIDCardUploadActivity_ViewBinding<T extends EBankIDCardUploadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EBankIDCardUploadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'tvTopTips'", TextView.class);
    target.ivForeground = Utils.findRequiredViewAsType(source, R.id.iv_foreground, "field 'ivForeground'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the binding as already released, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTips = null;
    target.ivForeground = null;
    target.ivBackground = null;
    target.tvNext = null;
  }
}
