/*
 * Attaches ShareActivity's four bound TextView fields to their views inside a given source view,
 * and detaches them again.
 */
package com.lordavik.salary.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view that is not a TextView throws, and the
    // quoted field name identifies the failing binding in the message.
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvWxGroup = Utils.findRequiredViewAsType(source, R.id.tv_wx_group, "field 'tvWxGroup'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWx = null;
    target.tvWxGroup = null;
    target.tvCancel = null;
    target.tvClose = null;

    this.target = null;
  }
}
