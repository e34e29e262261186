/*
 * ButterKnife binding for FragmentTraderPwdUpdate. The constructor finds each required view in
 * source by id and checked type and writes it into the fragment's package-private fields; unbind
 * sets those fields and the stored target back to null.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.keybord.NumberKeyBordView;
import com.lordavik.salary.view.traderpwd.PasswordInputView;

public class FragmentTraderPwdUpdate_ViewBinding<T extends FragmentTraderPwdUpdate> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentTraderPwdUpdate_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so a mismatched layout shows up here.
    target.pwd_title_tv = Utils.findRequiredViewAsType(source, R.id.pwd_title_tv, "field 'pwd_title_tv'", TextView.class);
    target.pwd_content_tv = Utils.findRequiredViewAsType(source, R.id.pwd_content_tv, "field 'pwd_content_tv'", TextView.class);
    target.trader_pwd_input_view = Utils.findRequiredViewAsType(source, R.id.trader_pwd_input_view, "field 'trader_pwd_input_view'", PasswordInputView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
    target.pwd_confirm_btn = Utils.findRequiredViewAsType(source, R.id.pwd_confirm_btn, "field 'pwd_confirm_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pwd_title_tv = null;
    target.pwd_content_tv = null;
    target.trader_pwd_input_view = null;
    target.keyboard_view = null;
    target.pwd_confirm_btn = null;

    this.target = null;
  }
}
