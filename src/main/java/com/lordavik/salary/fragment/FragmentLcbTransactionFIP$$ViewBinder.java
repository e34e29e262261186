/*
 * Copies the fragment's twelve views into its fields and clears them again. bind looks each id up
 * in the source through the Finder, casts the found view to the field's declared type and assigns
 * it, and unbind sets the same twelve fields back to null. Both methods cover the same set of
 * fields, so adding or removing a bound field means editing both.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class FragmentLcbTransactionFIP$$ViewBinder<T extends FragmentLcbTransactionFIP> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines is a required lookup followed by a cast into the field's type. The quoted
   * text names the target field and is what ButterKnife reports if the id is missing from source
   * or the view has another type. The fields are written directly on target, so they cannot be
   * private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_left_lay, "field 'mHeadLeftLay'");
    target.mHeadLeftLay = finder.castView(view, R.id.head_left_lay, "field 'mHeadLeftLay'");
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    target.ifv_left = finder.castView(view, R.id.ifv_left, "field 'ifv_left'");
    view = finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadContentTv = finder.castView(view, R.id.head_content_tv, "field 'mHeadContentTv'");
    view = finder.findRequiredView(source, R.id.lcb_transaction_bottom_btn, "field 'mBottomBtn'");
    target.mBottomBtn = finder.castView(view, R.id.lcb_transaction_bottom_btn, "field 'mBottomBtn'");
    view = finder.findRequiredView(source, R.id.lcb_name_lay, "field 'mLcbNameLay'");
    target.mLcbNameLay = finder.castView(view, R.id.lcb_name_lay, "field 'mLcbNameLay'");
    view = finder.findRequiredView(source, R.id.lcb_name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.lcb_name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.lcb_income_des_tv, "field 'mProfitDesTv'");
    target.mProfitDesTv = finder.castView(view, R.id.lcb_income_des_tv, "field 'mProfitDesTv'");
    view = finder.findRequiredView(source, R.id.ifv_lcb_amount_help, "field 'mIfvProfitHelp'");
    target.mIfvProfitHelp = finder.castView(view, R.id.ifv_lcb_amount_help, "field 'mIfvProfitHelp'");
    view = finder.findRequiredView(source, R.id.lcb_income_des_lay, "field 'mIncomDesLay'");
    target.mIncomDesLay = finder.castView(view, R.id.lcb_income_des_lay, "field 'mIncomDesLay'");
    view = finder.findRequiredView(source, R.id.lcb_income_tv, "field 'mProfitTv'");
    target.mProfitTv = finder.castView(view, R.id.lcb_income_tv, "field 'mProfitTv'");
    view = finder.findRequiredView(source, R.id.lcb_info_lay, "field 'mInfoListLay'");
    target.mInfoListLay = finder.castView(view, R.id.lcb_info_lay, "field 'mInfoListLay'");
    view = finder.findRequiredView(source, R.id.lcb_transaction_content_lay, "field 'mLayoutRankList'");
    target.mLayoutRankList = finder.castView(view, R.id.lcb_transaction_content_lay, "field 'mLayoutRankList'");
  }

  /**
   * Drops every reference taken in bind so the fragment stops holding views of a discarded layout;
   * no view is detached, only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.mHeadContentTv = null;
    target.mBottomBtn = null;
    target.mLcbNameLay = null;
    target.mNameTv = null;
    target.mProfitDesTv = null;
    target.mIfvProfitHelp = null;
    target.mIncomDesLay = null;
    target.mProfitTv = null;
    target.mInfoListLay = null;
    target.mLayoutRankList = null;
  }
}
