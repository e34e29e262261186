/*
 * Looks up each view by ID in the given source view and assigns it to the matching field of the
 * target fragment, casting it to the field's type. The required-view lookups fail with an
 * exception if an ID is missing or has another type. unbind sets the same fields back to null and
 * then drops the target, so a second call throws.
 */
package com.lordavik.salary.module.login.loginpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;

public class FindPwdStepTwoFragment_ViewBinding<T extends FindPwdStepTwoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindPwdStepTwoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_toolbar_back = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", ImageView.class);
    target.ifv_show_pwd = Utils.findRequiredViewAsType(source, R.id.ifv_show_pwd, "field 'ifv_show_pwd'", ImageView.class);
    target.linear_show_pwd = Utils.findRequiredViewAsType(source, R.id.linear_show_pwd, "field 'linear_show_pwd'", LinearLayout.class);
    target.lay_find_pwd_two = Utils.findRequiredViewAsType(source, R.id.lay_find_pwd_two, "field 'lay_find_pwd_two'", LinearLayout.class);
    target.cet_login_pwd = Utils.findRequiredViewAsType(source, R.id.cet_login_pwd, "field 'cet_login_pwd'", CleanableEditText.class);
    // Looked up without a cast because the field is a plain View.
    target.pwd_line = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwd_line'");
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.ivRuler = Utils.findRequiredViewAsType(source, R.id.iv_ruler, "field 'ivRuler'", ImageView.class);
    target.tvRuler = Utils.findRequiredViewAsType(source, R.id.tv_ruler, "field 'tvRuler'", TextView.class);
    target.ivRulerNum = Utils.findRequiredViewAsType(source, R.id.iv_ruler_num, "field 'ivRulerNum'", ImageView.class);
    target.tvRulerNum = Utils.findRequiredViewAsType(source, R.id.tv_ruler_num, "field 'tvRulerNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_toolbar_back = null;
    target.ifv_show_pwd = null;
    target.linear_show_pwd = null;
    target.lay_find_pwd_two = null;
    target.cet_login_pwd = null;
    target.pwd_line = null;
    target.btn_next = null;
    target.ivRuler = null;
    target.tvRuler = null;
    target.ivRulerNum = null;
    target.tvRulerNum = null;

    // Clearing the target marks this binding as released.
    this.target = null;
  }
}
