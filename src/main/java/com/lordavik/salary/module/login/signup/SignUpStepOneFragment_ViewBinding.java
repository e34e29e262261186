/*
 * Connects SignUpStepOneFragment's six view fields to the views in its layout: ButterKnife.bind in
 * the fragment's initView builds this object, and the fragment's onDestroy calls unbind on it.
 */
package com.lordavik.salary.module.login.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;

public class SignUpStepOneFragment_ViewBinding<T extends SignUpStepOneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SignUpStepOneFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class, so a layout change
    // breaks binding at once.
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", CleanableEditText.class);
    target.cetCode = Utils.findRequiredViewAsType(source, R.id.cet_code, "field 'cetCode'", CleanableEditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws. Otherwise all six fields are nulled and the link to the fragment is
    // dropped, so later view access in the fragment fails with NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cetPhone = null;
    target.cetCode = null;
    target.tvCode = null;
    target.vLine = null;
    target.btnNext = null;
    target.linearContent = null;

    this.target = null;
  }
}
