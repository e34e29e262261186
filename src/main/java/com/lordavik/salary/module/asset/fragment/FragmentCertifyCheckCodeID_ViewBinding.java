/*
 * Attaches the five input and action views of FragmentCertifyCheckCodeID to its fields and later
 * releases them. The constructor looks up each id in source, and unbind nulls the same fields and
 * then the target. A second unbind throws IllegalStateException because the target is already
 * null.
 */
package com.lordavik.salary.module.asset.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;

public class FragmentCertifyCheckCodeID_ViewBinding<T extends FragmentCertifyCheckCodeID> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCertifyCheckCodeID_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested class, with the
    // quoted field description in the message; the ID and code inputs must both be
    // CleanableEditText.
    target.edtUserID = Utils.findRequiredViewAsType(source, R.id.edt_user_id, "field 'edtUserID'", CleanableEditText.class);
    target.edtVertifyCode = Utils.findRequiredViewAsType(source, R.id.edt_vertify_code, "field 'edtVertifyCode'", CleanableEditText.class);
    target.tvSendMobile = Utils.findRequiredViewAsType(source, R.id.tv_send_mobile, "field 'tvSendMobile'", TextView.class);
    target.btnCertify = Utils.findRequiredViewAsType(source, R.id.btn_certify_submit, "field 'btnCertify'", Button.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtUserID = null;
    target.edtVertifyCode = null;
    target.tvSendMobile = null;
    target.btnCertify = null;
    target.tvGetCode = null;

    this.target = null;
  }
}
