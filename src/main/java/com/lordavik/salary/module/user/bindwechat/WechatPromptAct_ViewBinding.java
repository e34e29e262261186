/*
 * Binds WechatPromptAct's two view fields from a layout root and clears them on unbind, following
 * the ButterKnife binding pattern.
 */
package com.lordavik.salary.module.user.bindwechat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class WechatPromptAct_ViewBinding<T extends WechatPromptAct> implements Unbinder {
  protected T target;

  @UiThread
  public WechatPromptAct_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBindChat = Utils.findRequiredViewAsType(source, R.id.wechat_binding_btn, "field 'btnBindChat'", Button.class);
    target.tvCancelBind = Utils.findRequiredViewAsType(source, R.id.cancel_binding_tv, "field 'tvCancelBind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works only once; target is set to null at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBindChat = null;
    target.tvCancelBind = null;

    this.target = null;
  }
}
