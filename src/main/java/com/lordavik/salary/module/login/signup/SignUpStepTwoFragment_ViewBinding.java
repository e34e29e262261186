/*
 * Connects SignUpStepTwoFragment's view fields to its layout: name, id and password inputs, the
 * next button, a line view vLine, two ruler icon-and-text pairs, the protocol text, the
 * show-password icon and its container, a number keyboard view and the content container. The
 * constructor fills all fourteen fields; unbind clears them and breaks the link to the fragment.
 */
package com.lordavik.salary.module.login.signup;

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
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class SignUpStepTwoFragment_ViewBinding<T extends SignUpStepTwoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SignUpStepTwoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the named
    // class; vLine is looked up as a plain View.
    target.cetName = Utils.findRequiredViewAsType(source, R.id.cet_name, "field 'cetName'", CleanableEditText.class);
    target.cetId = Utils.findRequiredViewAsType(source, R.id.cet_id, "field 'cetId'", CleanableEditText.class);
    target.cetPwd = Utils.findRequiredViewAsType(source, R.id.cet_pwd, "field 'cetPwd'", CleanableEditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivRuler = Utils.findRequiredViewAsType(source, R.id.iv_ruler, "field 'ivRuler'", ImageView.class);
    target.tvRuler = Utils.findRequiredViewAsType(source, R.id.tv_ruler, "field 'tvRuler'", TextView.class);
    target.ivRulerNum = Utils.findRequiredViewAsType(source, R.id.iv_ruler_num, "field 'ivRulerNum'", ImageView.class);
    target.tvRulerNum = Utils.findRequiredViewAsType(source, R.id.tv_ruler_num, "field 'tvRulerNum'", TextView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.ivShowPwd = Utils.findRequiredViewAsType(source, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    target.linearShowPwd = Utils.findRequiredViewAsType(source, R.id.linear_show_pwd, "field 'linearShowPwd'", LinearLayout.class);
    // The keyboard field needs the app's own NumberKeyBordView class, not a platform keyboard
    // view.
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", NumberKeyBordView.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings that are already cleared cannot be cleared again, so calling unbind twice throws
    // IllegalStateException. The @CallSuper mark requires an overriding subclass to call this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cetName = null;
    target.cetId = null;
    target.cetPwd = null;
    target.btnNext = null;
    target.vLine = null;
    target.ivRuler = null;
    target.tvRuler = null;
    target.ivRulerNum = null;
    target.tvRulerNum = null;
    target.tvProtocol = null;
    target.ivShowPwd = null;
    target.linearShowPwd = null;
    target.keyboardView = null;
    target.linearContent = null;

    this.target = null;
  }
}
