/*
 * Connects FragmentTraderPwdSet's five view fields to views found by id in an inflated layout, and
 * disconnects them again.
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

public class FragmentTraderPwdSet_ViewBinding<T extends FragmentTraderPwdSet> implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Looks up each view by id under source and casts it to the field's type.
   * Utils.findRequiredViewAsType fails when an id is missing and names the quoted field in its
   * error. Annotated for the UI thread.
   */
  @UiThread
  public FragmentTraderPwdSet_ViewBinding(T target, View source) {
    this.target = target;

    target.trader_pwd_input_view = Utils.findRequiredViewAsType(source, R.id.trader_pwd_input_view, "field 'trader_pwd_input_view'", PasswordInputView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
    target.pwd_confirm_btn = Utils.findRequiredViewAsType(source, R.id.pwd_confirm_btn, "field 'pwd_confirm_btn'", Button.class);
    target.pwd_title_tv = Utils.findRequiredViewAsType(source, R.id.pwd_title_tv, "field 'pwd_title_tv'", TextView.class);
    target.pwd_content_tv = Utils.findRequiredViewAsType(source, R.id.pwd_content_tv, "field 'pwd_content_tv'", TextView.class);
  }

  /**
   * Nulls every bound field so the fragment no longer references the views. A second call throws
   * IllegalStateException, and subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trader_pwd_input_view = null;
    target.keyboard_view = null;
    target.pwd_confirm_btn = null;
    target.pwd_title_tv = null;
    target.pwd_content_tv = null;

    this.target = null;
  }
}
