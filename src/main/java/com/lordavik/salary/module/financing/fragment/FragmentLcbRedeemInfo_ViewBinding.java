/*
 * Wires the views of the redeem-info layout into FragmentLcbRedeemInfo's fields using ButterKnife.
 * The constructor looks up each required view in the inflated source and assigns it to the target.
 * unbind later nulls those same fields and drops the target, so it must be called once, after the
 * fragment's view is gone; a second call throws.
 */
package com.lordavik.salary.module.financing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.IconFontView;

/**
 * The type parameter lets the same binding fill fields on subclasses of the fragment.
 */
public class FragmentLcbRedeemInfo_ViewBinding<T extends FragmentLcbRedeemInfo> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentLcbRedeemInfo_ViewBinding(T target, View source) {
    // Kept so that unbind can reach the same fields it filled.
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, quoting
    // the field name in the message, so layout and fields must stay in step.
    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.mHeadOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'mHeadOver'", TextView.class);
    target.transferOutMoney = Utils.findRequiredViewAsType(source, R.id.transfer_out_money, "field 'transferOutMoney'", CleanableEditText.class);
    target.mInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.info_title_tv, "field 'mInfoTitleTv'", TextView.class);
    target.mInfoValueTv = Utils.findRequiredViewAsType(source, R.id.info_value_tv, "field 'mInfoValueTv'", TextView.class);
    target.mInfoTitleSecondTv = Utils.findRequiredViewAsType(source, R.id.info_second_title_tv, "field 'mInfoTitleSecondTv'", TextView.class);
    target.mInfoValueSecondTv = Utils.findRequiredViewAsType(source, R.id.info_second_value_tv, "field 'mInfoValueSecondTv'", TextView.class);
    target.mRedeemAllTv = Utils.findRequiredViewAsType(source, R.id.redeem_all_tv, "field 'mRedeemAllTv'", TextView.class);
    target.mTransferTipTv = Utils.findRequiredViewAsType(source, R.id.transfer_tip, "field 'mTransferTipTv'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.transfer_out_submit, "field 'btnSubmit'", Button.class);
    target.mRedeemfeeTv = Utils.findRequiredViewAsType(source, R.id.redeem_fee_tv, "field 'mRedeemfeeTv'", TextView.class);
    // These two are bound as plain View, without a type check, because their fields are declared
    // as View.
    target.mEmptyView = Utils.findRequiredView(source, R.id.list_empty, "field 'mEmptyView'");
    target.mRedeemLay = Utils.findRequiredView(source, R.id.gzb_redeem_lay, "field 'mRedeemLay'");
    target.mRedeemContentLay = Utils.findRequiredViewAsType(source, R.id.redeem_content_lay, "field 'mRedeemContentLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls exactly the fields set in the constructor, so the fragment holds no views after its
    // view is destroyed.
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mHeadOver = null;
    target.transferOutMoney = null;
    target.mInfoTitleTv = null;
    target.mInfoValueTv = null;
    target.mInfoTitleSecondTv = null;
    target.mInfoValueSecondTv = null;
    target.mRedeemAllTv = null;
    target.mTransferTipTv = null;
    target.btnSubmit = null;
    target.mRedeemfeeTv = null;
    target.mEmptyView = null;
    target.mRedeemLay = null;
    target.mRedeemContentLay = null;

    this.target = null;
  }
}
