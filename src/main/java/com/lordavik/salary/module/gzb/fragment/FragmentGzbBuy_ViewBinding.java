/*
 * Links the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears those fields again on unbind so the fragment stops holding the views.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentGzbBuy_ViewBinding<T extends FragmentGzbBuy> implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks that the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public FragmentGzbBuy_ViewBinding(T target, View source) {
    this.target = target;

    target.bankImg = Utils.findRequiredViewAsType(source, R.id.bank_item_icon, "field 'bankImg'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_item_name, "field 'bankName'", TextView.class);
    target.bankInfo = Utils.findRequiredViewAsType(source, R.id.bank_item_info, "field 'bankInfo'", TextView.class);
    target.mCalculateTv = Utils.findRequiredViewAsType(source, R.id.calculate_tv, "field 'mCalculateTv'", TextView.class);
    target.mShowTv = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'mShowTv'", TextView.class);
    target.mGzbBuyLay = Utils.findRequiredView(source, R.id.gzb_buy_lay, "field 'mGzbBuyLay'");
    target.transferOutMoneyEdt = Utils.findRequiredViewAsType(source, R.id.transfer_out_money, "field 'transferOutMoneyEdt'", CustomerCleanableEditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.transfer_out_submit, "field 'btnSubmit'", Button.class);
    target.mIncomeUrlTv = Utils.findRequiredViewAsType(source, R.id.income_url_tv, "field 'mIncomeUrlTv'", TextView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankImg = null;
    target.bankName = null;
    target.bankInfo = null;
    target.mCalculateTv = null;
    target.mShowTv = null;
    target.mGzbBuyLay = null;
    target.transferOutMoneyEdt = null;
    target.btnSubmit = null;
    target.mIncomeUrlTv = null;
    target.keyboard_view = null;

    this.target = null;
  }
}
