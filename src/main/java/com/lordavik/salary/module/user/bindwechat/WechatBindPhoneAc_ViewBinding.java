/*
 * Binds WechatBindPhoneAc's six view fields from a layout root and clears them again, following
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
import com.lordavik.salary.view.CleanableEditText;

public class WechatBindPhoneAc_ViewBinding<T extends WechatBindPhoneAc> implements Unbinder {
  protected T target;

  @UiThread
  public WechatBindPhoneAc_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; ButterKnife fails with
    // the quoted field name if the view is missing.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tv_tips'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'tv_tel'", TextView.class);
    target.edt_registCode = Utils.findRequiredViewAsType(source, R.id.regist_code, "field 'edt_registCode'", CleanableEditText.class);
    target.tv_registResendCode = Utils.findRequiredViewAsType(source, R.id.regist_resend_code, "field 'tv_registResendCode'", TextView.class);
    target.btn_bindingSubmit = Utils.findRequiredViewAsType(source, R.id.binding_submit_btn, "field 'btn_bindingSubmit'", Button.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works only once, because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views; anything in the activity
    // that reads them later gets null.
    target.tv_tips = null;
    target.tv_tel = null;
    target.edt_registCode = null;
    target.tv_registResendCode = null;
    target.btn_bindingSubmit = null;
    target.tv_cancel = null;

    // Clearing target marks this binding as spent, which the check above relies on.
    this.target = null;
  }
}
