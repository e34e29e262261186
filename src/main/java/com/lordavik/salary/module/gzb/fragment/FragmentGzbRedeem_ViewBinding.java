/*
 * Connects the views of a FragmentGzbRedeem layout to the fragment's fields and releases them
 * again. The constructor looks up each required view by id under `source` and stores it in the
 * matching field of `target`. `unbind` sets every one of those fields back to null and drops its
 * own reference to the target. The two calls must come in that order, and `unbind` works only once
 * because a second call finds no target and throws.
 */
package com.lordavik.salary.module.gzb.fragment;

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
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class FragmentGzbRedeem_ViewBinding<T extends FragmentGzbRedeem> implements Unbinder {
  /**
   * Holds the fragment between construction and `unbind`; null afterwards, which is how `unbind`
   * detects a repeated call.
   */
  protected T target;

  @UiThread
  public FragmentGzbRedeem_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under `source` and the view to have the given class;
    // the quoted field description is what the library's failure message names.
    target.lay_to_asset = Utils.findRequiredViewAsType(source, R.id.lay_to_asset, "field 'lay_to_asset'", LinearLayout.class);
    target.ifv_to_asset = Utils.findRequiredViewAsType(source, R.id.ifv_to_asset, "field 'ifv_to_asset'", IconFontView.class);
    target.transferTip = Utils.findRequiredViewAsType(source, R.id.transfer_tip, "field 'transferTip'", TextView.class);
    target.transferOutMoney = Utils.findRequiredViewAsType(source, R.id.transfer_out_money, "field 'transferOutMoney'", CustomerCleanableEditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.transfer_out_submit, "field 'btnSubmit'", Button.class);
    target.mShowTv = Utils.findRequiredViewAsType(source, R.id.show_tv, "field 'mShowTv'", TextView.class);
    // This one uses the untyped lookup, so `mRedeemLay` is filled as a plain View with no class
    // check.
    target.mRedeemLay = Utils.findRequiredView(source, R.id.gzb_redeem_lay, "field 'mRedeemLay'");
    target.mIncomeUrlTv = Utils.findRequiredViewAsType(source, R.id.income_url_tv, "field 'mIncomeUrlTv'", TextView.class);
    target.redeem_first_lay = Utils.findRequiredViewAsType(source, R.id.redeem_first_lay, "field 'redeem_first_lay'", LinearLayout.class);
    target.redeem_first_img = Utils.findRequiredViewAsType(source, R.id.redeem_first_img, "field 'redeem_first_img'", ImageView.class);
    target.redeem_first_title_tv = Utils.findRequiredViewAsType(source, R.id.redeem_first_title_tv, "field 'redeem_first_title_tv'", TextView.class);
    target.redeem_first_content_tv = Utils.findRequiredViewAsType(source, R.id.redeem_first_content_tv, "field 'redeem_first_content_tv'", TextView.class);
    target.redeem_second_lay = Utils.findRequiredViewAsType(source, R.id.redeem_second_lay, "field 'redeem_second_lay'", LinearLayout.class);
    target.redeem_second_img = Utils.findRequiredViewAsType(source, R.id.redeem_second_img, "field 'redeem_second_img'", ImageView.class);
    target.redeem_second_title_tv = Utils.findRequiredViewAsType(source, R.id.redeem_second_title_tv, "field 'redeem_second_title_tv'", TextView.class);
    target.redeem_second_content_tv = Utils.findRequiredViewAsType(source, R.id.redeem_second_content_tv, "field 'redeem_second_content_tv'", TextView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` lands here because the first one cleared `this.target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to the destroyed view tree after the
    // view is gone.
    target.lay_to_asset = null;
    target.ifv_to_asset = null;
    target.transferTip = null;
    target.transferOutMoney = null;
    target.btnSubmit = null;
    target.mShowTv = null;
    target.mRedeemLay = null;
    target.mIncomeUrlTv = null;
    target.redeem_first_lay = null;
    target.redeem_first_img = null;
    target.redeem_first_title_tv = null;
    target.redeem_first_content_tv = null;
    target.redeem_second_lay = null;
    target.redeem_second_img = null;
    target.redeem_second_title_tv = null;
    target.redeem_second_content_tv = null;
    target.keyboard_view = null;

    // Cleared last, so if anything above threw, the binding would still report itself as bound.
    this.target = null;
  }
}
