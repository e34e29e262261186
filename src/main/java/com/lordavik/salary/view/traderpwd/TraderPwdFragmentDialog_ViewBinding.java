/*
 * Butter Knife binding for the trade password dialog, created when the dialog calls
 * ButterKnife.bind(this, view). The constructor looks up six required views in the inflated layout
 * and writes them into the dialog's package-visible fields. Each lookup fails, naming the quoted
 * field, if the view is missing or of the wrong type.
 */
package com.lordavik.salary.view.traderpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class TraderPwdFragmentDialog_ViewBinding<T extends TraderPwdFragmentDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TraderPwdFragmentDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.trader_pwd_input_view = Utils.findRequiredViewAsType(source, R.id.trader_pwd_input_view, "field 'trader_pwd_input_view'", PasswordInputView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.password_progressBar, "field 'progressBar'", ImageView.class);
    target.password_content = Utils.findRequiredViewAsType(source, R.id.password_content, "field 'password_content'", LinearLayout.class);
    target.tv_pwd_succ = Utils.findRequiredViewAsType(source, R.id.tv_pwd_succ, "field 'tv_pwd_succ'", TextView.class);
    target.forget_password = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forget_password'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trader_pwd_input_view = null;
    target.keyboard_view = null;
    target.progressBar = null;
    target.password_content = null;
    target.tv_pwd_succ = null;
    target.forget_password = null;

    this.target = null;
  }
}
