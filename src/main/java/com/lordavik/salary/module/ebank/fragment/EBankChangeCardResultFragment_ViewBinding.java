/*
 * Binds the result icon, tips and finish views of the card-change result layout to the target
 * fragment. unbind nulls them again, once.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class EBankChangeCardResultFragment_ViewBinding<T extends EBankChangeCardResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankChangeCardResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Looks the view up by id and casts it. The quoted field name appears in the exception thrown
    // if the id is missing or the type does not match.
    target.ifvResult = Utils.findRequiredViewAsType(source, R.id.ifv_result, "field 'ifvResult'", IconFontView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ifvResult = null;
    target.tvTips = null;
    target.tvFinish = null;

    this.target = null;
  }
}
