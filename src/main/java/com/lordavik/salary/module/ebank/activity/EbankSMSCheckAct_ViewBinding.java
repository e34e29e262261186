/*
 * Binds seven views of the SMS check screen to the target's fields when constructed, and clears
 * them again in unbind. The target's view fields are therefore set only between those two calls.
 * The constructor needs the already inflated view hierarchy as source, and unbind may run only
 * once.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class EbankSMSCheckAct_ViewBinding<T extends EbankSMSCheckAct> implements Unbinder {
  /**
   * Kept so that unbind can null the same fields it filled. It is set to null after clearing,
   * which is what makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public EbankSMSCheckAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the given class. The quoted
    // text names the field in the exception thrown when the id is missing or the view has another
    // type.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tv_tips'", TextView.class);
    target.edt_registCode = Utils.findRequiredViewAsType(source, R.id.regist_code, "field 'edt_registCode'", CustomerCleanableEditText.class);
    target.tv_registResendCode = Utils.findRequiredViewAsType(source, R.id.regist_resend_code, "field 'tv_registResendCode'", TextView.class);
    target.btn_bindingSubmit = Utils.findRequiredViewAsType(source, R.id.binding_submit_btn, "field 'btn_bindingSubmit'", Button.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
      target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
      target.lcb_protocol = Utils.findRequiredViewAsType(source, R.id.lcb_protocol, "field 'lcb_protocol'", CheckBox.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_tips = null;
    target.edt_registCode = null;
    target.tv_registResendCode = null;
    target.btn_bindingSubmit = null;
    target.keyboard_view = null;
      target.tv_protocol = null;
      target.lcb_protocol = null;

    // Cleared last, so the binder counts as spent only after every field is released.
    this.target = null;
  }
}
