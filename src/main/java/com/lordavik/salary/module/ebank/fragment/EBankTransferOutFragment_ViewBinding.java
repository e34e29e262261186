/*
 * Binds the eighteen views of the transfer-out screen into the fragment, and clears them on
 * unbind. They are the finish Button, the bank icon and name, an amount entry (a CleanableEditText
 * with a unit label and layout), tvAll, limit and error texts, the numeric keyboard, and province,
 * city, bank and branch layouts and labels. Every lookup uses findRequiredViewAsType, so a missing
 * id or the wrong widget class throws while the binding is built.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class EBankTransferOutFragment_ViewBinding<T extends EBankTransferOutFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; once it is null, the views count as already
   * released.
   */
  protected T target;

  @UiThread
  public EBankTransferOutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Several ids here match the transfer-in screen's, but each lookup searches only this
    // binding's source view.
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", Button.class);
    target.ivBankicon = Utils.findRequiredViewAsType(source, R.id.iv_bankicon, "field 'ivBankicon'", ImageView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", CleanableEditText.class);
    target.unit_tv = Utils.findRequiredViewAsType(source, R.id.unit_tv, "field 'unit_tv'", TextView.class);
    target.unit_lay = Utils.findRequiredViewAsType(source, R.id.unit_lay, "field 'unit_lay'", LinearLayout.class);
    // The lookups are independent; if one fails, the constructor stops, and the fields assigned
    // before it stay set on the target.
    target.relativeProvince = Utils.findRequiredViewAsType(source, R.id.relative_province, "field 'relativeProvince'", RelativeLayout.class);
    target.relativeCity = Utils.findRequiredViewAsType(source, R.id.relative_city, "field 'relativeCity'", RelativeLayout.class);
    target.tvBankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankname'", TextView.class);
    target.relativeBank = Utils.findRequiredViewAsType(source, R.id.relative_bank, "field 'relativeBank'", RelativeLayout.class);
    target.linearTransferLarge = Utils.findRequiredViewAsType(source, R.id.linear_transfer_large, "field 'linearTransferLarge'", LinearLayout.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.linearBranches = Utils.findRequiredViewAsType(source, R.id.linear_branches, "field 'linearBranches'", LinearLayout.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tvBranch'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.error_tv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'error_tv'", TextView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A call after a successful unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFinish = null;
    target.ivBankicon = null;
    target.etMoney = null;
    target.unit_tv = null;
    target.unit_lay = null;
    target.relativeProvince = null;
    target.relativeCity = null;
    target.tvBankname = null;
    target.relativeBank = null;
    target.linearTransferLarge = null;
    target.tvAll = null;
    target.linearBranches = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.tvBranch = null;
    target.tvLimit = null;
    target.error_tv = null;
    target.keyboard_view = null;

    // Clearing the target last makes the guard above fire on any later call.
    this.target = null;
  }
}
