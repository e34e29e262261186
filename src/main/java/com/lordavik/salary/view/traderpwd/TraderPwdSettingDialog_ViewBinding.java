/*
 * Butter Knife binding for the setting dialog: the constructor fills its three view fields from
 * the inflated layout and fails, naming the field, if a view is missing or mistyped. unbind nulls
 * those fields and the target.
 */
package com.lordavik.salary.view.traderpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class TraderPwdSettingDialog_ViewBinding<T extends TraderPwdSettingDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TraderPwdSettingDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.left_lay = Utils.findRequiredViewAsType(source, R.id.left_lay, "field 'left_lay'", LinearLayout.class);
    target.btn_to_set_trader_pwd = Utils.findRequiredViewAsType(source, R.id.btn_to_set_trader_pwd, "field 'btn_to_set_trader_pwd'", Button.class);
    target.tv_set_no = Utils.findRequiredViewAsType(source, R.id.tv_set_no, "field 'tv_set_no'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared after the first unbind, a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.left_lay = null;
    target.btn_to_set_trader_pwd = null;
    target.tv_set_no = null;

    this.target = null;
  }
}
