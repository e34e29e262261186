/*
 * Connects the two password fields of FragmentChangePwd to their layout views, and clears them
 * again on unbind.
 */
package com.lordavik.salary.module.user.loginpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentChangePwd_ViewBinding<T extends FragmentChangePwd> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentChangePwd_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the ID is absent or the view is not an EditText, so the
    // layout must supply both fields.
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.change_psw_new_psw, "field 'editPassword'", EditText.class);
    target.editPswAgain = Utils.findRequiredViewAsType(source, R.id.change_psw_new_psw_again, "field 'editPswAgain'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editPassword = null;
    target.editPswAgain = null;

    this.target = null;
  }
}
