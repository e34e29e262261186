/*
 * Binds SecurityAct's annotated view fields for ButterKnife and later clears them. The constructor
 * looks up each id in the given root view and assigns it to the matching field on the target, and
 * unbind sets those same fields back to null. Each lookup is required, so a missing id or a wrong
 * view type fails at bind time with the quoted field name in the message.
 */
package com.lordavik.salary.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class SecurityAct_ViewBinding<T extends SecurityAct> implements Unbinder {
  protected T target;

  @UiThread
  public SecurityAct_ViewBinding(T target, View source) {
    this.target = target;

    target.layChangeLoginPwd = Utils.findRequiredViewAsType(source, R.id.lay_change_login_pwd, "field 'layChangeLoginPwd'", LinearLayout.class);
    target.layChangeGesturePwd = Utils.findRequiredViewAsType(source, R.id.lay_change_gesture_pwd, "field 'layChangeGesturePwd'", LinearLayout.class);
    target.tvFingerprint = Utils.findRequiredViewAsType(source, R.id.tv_fingerprint, "field 'tvFingerprint'", TextView.class);
    target.tbFingerprint = Utils.findRequiredViewAsType(source, R.id.tb_fingerprint, "field 'tbFingerprint'", ToggleButton.class);
    target.linearFingerprint = Utils.findRequiredViewAsType(source, R.id.linear_fingerprint, "field 'linearFingerprint'", LinearLayout.class);
    // line_finger is declared as a plain View, so this lookup needs no type check.
    target.line_finger = Utils.findRequiredView(source, R.id.line_finger, "field 'line_finger'");
    target.lay_trader_pwd = Utils.findRequiredViewAsType(source, R.id.lay_trader_pwd, "field 'lay_trader_pwd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears the target reference at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layChangeLoginPwd = null;
    target.layChangeGesturePwd = null;
    target.tvFingerprint = null;
    target.tbFingerprint = null;
    target.linearFingerprint = null;
    target.line_finger = null;
    target.lay_trader_pwd = null;

    this.target = null;
  }
}
