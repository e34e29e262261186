/*
 * Copies views from an inflated layout into the fields of a FragmentLcbRedeemInfo, and later
 * clears them. bind looks up each view by resource ID through the ButterKnife Finder and casts it
 * to the field's declared type. unbind sets the same seventeen fields back to null. The fragment
 * calls ButterKnife.bind right after inflating its layout, so bind must run before any of these
 * fields is read.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import com.lordavik.salary.R;

public class FragmentLcbRedeemInfo$$ViewBinder<T extends com.lordavik.salary.fragment.FragmentLcbRedeemInfo> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. When a view ID is missing from the layout, the Finder fails the
   * binding, and the quoted string names the affected field in that failure. castView likewise
   * names the field when the view's type does not match the field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local variable is reused for each lookup. The order of the steps does not matter,
    // because every step writes a different field.
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'");
    target.ifv_right = finder.castView(view, R.id.ifv_right, "field 'ifv_right'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.head_over_btn, "field 'mHeadOver'");
    target.mHeadOver = finder.castView(view, R.id.head_over_btn, "field 'mHeadOver'");
    view = finder.findRequiredView(source, R.id.transfer_out_money, "field 'transferOutMoney'");
    target.transferOutMoney = finder.castView(view, R.id.transfer_out_money, "field 'transferOutMoney'");
    view = finder.findRequiredView(source, R.id.info_title_tv, "field 'mInfoTitleTv'");
    target.mInfoTitleTv = finder.castView(view, R.id.info_title_tv, "field 'mInfoTitleTv'");
    view = finder.findRequiredView(source, R.id.info_value_tv, "field 'mInfoValueTv'");
    target.mInfoValueTv = finder.castView(view, R.id.info_value_tv, "field 'mInfoValueTv'");
    view = finder.findRequiredView(source, R.id.info_second_title_tv, "field 'mInfoTitleSecondTv'");
    target.mInfoTitleSecondTv = finder.castView(view, R.id.info_second_title_tv, "field 'mInfoTitleSecondTv'");
    view = finder.findRequiredView(source, R.id.info_second_value_tv, "field 'mInfoValueSecondTv'");
    target.mInfoValueSecondTv = finder.castView(view, R.id.info_second_value_tv, "field 'mInfoValueSecondTv'");
    view = finder.findRequiredView(source, R.id.redeem_all_tv, "field 'mRedeemAllTv'");
    target.mRedeemAllTv = finder.castView(view, R.id.redeem_all_tv, "field 'mRedeemAllTv'");
    view = finder.findRequiredView(source, R.id.transfer_tip, "field 'mTransferTipTv'");
    target.mTransferTipTv = finder.castView(view, R.id.transfer_tip, "field 'mTransferTipTv'");
    view = finder.findRequiredView(source, R.id.transfer_out_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.transfer_out_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.redeem_fee_tv, "field 'mRedeemfeeTv'");
    target.mRedeemfeeTv = finder.castView(view, R.id.redeem_fee_tv, "field 'mRedeemfeeTv'");
    // mEmptyView and mRedeemLay are declared as plain View, so the found view is assigned without
    // a cast.
    view = finder.findRequiredView(source, R.id.list_empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.gzb_redeem_lay, "field 'mRedeemLay'");
    target.mRedeemLay = view;
    view = finder.findRequiredView(source, R.id.redeem_content_lay, "field 'mRedeemContentLay'");
    target.mRedeemContentLay = finder.castView(view, R.id.redeem_content_lay, "field 'mRedeemContentLay'");
  }

  /**
   * Nulling every field releases the views, so the fragment holds no references into a layout that
   * is gone. Any later use of one of these fields throws NullPointerException until bind runs
   * again.
   */
  @Override public void unbind(T target) {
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
  }
}
