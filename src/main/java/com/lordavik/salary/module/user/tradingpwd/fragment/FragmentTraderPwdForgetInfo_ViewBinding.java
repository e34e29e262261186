/*
 * Connects FragmentTraderPwdForgetInfo's annotated view fields to the inflated layout. The
 * constructor looks up each view by id and assigns it to the target's field. unbind reverses this
 * by clearing every field and the stored target, so the binding can be released only once.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentTraderPwdForgetInfo_ViewBinding<T extends FragmentTraderPwdForgetInfo> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentTraderPwdForgetInfo_ViewBinding(T target, View source) {
    // Keeps the target so unbind can clear its fields later.
    this.target = target;

    // Each lookup is required: a missing view or a view of the wrong type makes
    // findRequiredViewAsType throw, and the quoted field name identifies which one failed.
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", CleanableEditText.class);
    target.edt_id = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edt_id'", CustomerCleanableEditText.class);
    target.edt_bank_number = Utils.findRequiredViewAsType(source, R.id.edt_bank_number, "field 'edt_bank_number'", CustomerCleanableEditText.class);
    target.edt_tel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edt_tel'", CleanableEditText.class);
    target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", CustomerCleanableEditText.class);
    target.relative_bank = Utils.findRequiredViewAsType(source, R.id.relative_bank, "field 'relative_bank'", RelativeLayout.class);
    target.tv_bankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tv_bankname'", TextView.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_bank_supportinfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_supportinfo, "field 'tv_bank_supportinfo'", TextView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the fragment's view fields are null, and hideKeyboardView's null check depends
    // on that.
    target.edt_name = null;
    target.edt_id = null;
    target.edt_bank_number = null;
    target.edt_tel = null;
    target.edt_code = null;
    target.relative_bank = null;
    target.tv_bankname = null;
    target.tv_get_code = null;
    target.tv_next = null;
    target.tv_bank_supportinfo = null;
    target.keyboard_view = null;

    this.target = null;
  }
}
