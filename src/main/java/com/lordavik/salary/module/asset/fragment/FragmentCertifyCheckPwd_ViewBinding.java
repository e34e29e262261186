/*
 * Binds the password field and submit button of FragmentCertifyCheckPwd by id from source, failing
 * at construction if either is missing or of the wrong class. unbind nulls both fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.lordavik.salary.module.asset.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;

public class FragmentCertifyCheckPwd_ViewBinding<T extends FragmentCertifyCheckPwd> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentCertifyCheckPwd_ViewBinding(T target, View source) {
    this.target = target;

    target.edtUserPwd = Utils.findRequiredViewAsType(source, R.id.edt_user_pwd, "field 'edtUserPwd'", CleanableEditText.class);
    target.btnCertify = Utils.findRequiredViewAsType(source, R.id.btn_pwd_submit, "field 'btnCertify'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtUserPwd = null;
    target.btnCertify = null;

    this.target = null;
  }
}
