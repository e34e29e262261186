/*
 * Binds each annotated view field of a FragmentOldCardForgetInfo to the view with the matching id
 * under source, and clears those fields again on unbind. findRequiredViewAsType throws when an id
 * is missing or its view has another type, so the layout must contain all eight views.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentOldCardForgetInfo_ViewBinding<T extends FragmentOldCardForgetInfo> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public FragmentOldCardForgetInfo_ViewBinding(T target, View source) {
    this.target = target;

    target.edt_bank_number = Utils.findRequiredViewAsType(source, R.id.edt_bank_number, "field 'edt_bank_number'", CustomerCleanableEditText.class);
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", CleanableEditText.class);
    target.edt_tel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edt_tel'", CleanableEditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", CustomerCleanableEditText.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.edt_id = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edt_id'", CustomerCleanableEditText.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edt_bank_number = null;
    target.edt_name = null;
    target.edt_tel = null;
    target.edt_code = null;
    target.tv_get_code = null;
    target.tv_next = null;
    target.edt_id = null;
    target.keyboard_view = null;

    // After this the fragment's view fields are all null until a new binding is created.
    this.target = null;
  }
}
