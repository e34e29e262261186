/*
 * Connects the view fields of a CheckNewDeviceAct to views in a layout by id, and clears them
 * again on unbind. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which
 * throws when a view is missing or of the wrong type, so the layout must hold all twelve ids. The
 * target stays referenced until unbind().
 */
package com.lordavik.salary.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class CheckNewDeviceAct_ViewBinding<T extends CheckNewDeviceAct> implements Unbinder {
  /**
   * The activity whose fields are written; null after unbind().
   */
  protected T target;

  @UiThread
  public CheckNewDeviceAct_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the view is absent.
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.lay_headLeft = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'lay_headLeft'", LinearLayout.class);
    target.tv_headContent = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'tv_headContent'", TextView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.tv_headUnread = Utils.findRequiredViewAsType(source, R.id.head_unread_tv, "field 'tv_headUnread'", TextView.class);
    // head_over_btn is bound as a TextView, so any TextView subclass in the layout passes the type
    // check.
    target.btn_headOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'btn_headOver'", TextView.class);
    target.lay_headRight = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'lay_headRight'", LinearLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tv_tips'", TextView.class);
    target.edt_registCode = Utils.findRequiredViewAsType(source, R.id.regist_code, "field 'edt_registCode'", CustomerCleanableEditText.class);
    target.tv_registResendCode = Utils.findRequiredViewAsType(source, R.id.regist_resend_code, "field 'tv_registResendCode'", TextView.class);
    target.btn_bindingSubmit = Utils.findRequiredViewAsType(source, R.id.binding_submit_btn, "field 'btn_bindingSubmit'", Button.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ifv_left = null;
    target.lay_headLeft = null;
    target.tv_headContent = null;
    target.ifv_right = null;
    target.tv_headUnread = null;
    target.btn_headOver = null;
    target.lay_headRight = null;
    target.tv_tips = null;
    target.edt_registCode = null;
    target.tv_registResendCode = null;
    target.btn_bindingSubmit = null;
    target.keyboard_view = null;

    // Dropping the reference releases the activity and marks the bindings as cleared.
    this.target = null;
  }
}
