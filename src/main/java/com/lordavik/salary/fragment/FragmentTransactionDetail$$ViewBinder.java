/*
 * Connects each view field of a FragmentTransactionDetail to the matching view in an inflated
 * layout, and clears those fields again. bind looks up each id through the ButterKnife Finder
 * against the given source. Where a field is narrower than View, it casts the view to the field's
 * type; then it stores the view on the target. unbind sets the same fields back to null. So bind
 * must run after the layout is inflated and before any field is read, and every field reads as
 * null once unbind has run.
 */
package com.lordavik.salary.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordavik.salary.R;

/**
 * The bound T lets the binder assign the fragment's package-private fields directly. That only
 * works because both classes share one package.
 */
public class FragmentTransactionDetail$$ViewBinder<T extends FragmentTransactionDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind. The quoted text in each call is what the
   * Finder puts in its exception message when an id is missing from the layout or the view has the
   * wrong type. A single absent id therefore stops binding with an exception, and the fields after
   * it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups run in a fixed order, so fields before a failing id are already assigned when
    // the exception is thrown.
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
    view = finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'");
    target.mRightLay = finder.castView(view, R.id.head_right_lay, "field 'mRightLay'");
    view = finder.findRequiredView(source, R.id.trade_day_tv, "field 'mTradeDayTv'");
    target.mTradeDayTv = finder.castView(view, R.id.trade_day_tv, "field 'mTradeDayTv'");
    view = finder.findRequiredView(source, R.id.trade_info_tv, "field 'mTradeInfoTv'");
    target.mTradeInfoTv = finder.castView(view, R.id.trade_info_tv, "field 'mTradeInfoTv'");
    view = finder.findRequiredView(source, R.id.calculate_day_tv, "field 'mCalculateDayTv'");
    target.mCalculateDayTv = finder.castView(view, R.id.calculate_day_tv, "field 'mCalculateDayTv'");
    view = finder.findRequiredView(source, R.id.calculate_info_tv, "field 'mCalculateInfoTv'");
    target.mCalculateInfoTv = finder.castView(view, R.id.calculate_info_tv, "field 'mCalculateInfoTv'");
    view = finder.findRequiredView(source, R.id.show_day_tv, "field 'mShowDayTv'");
    target.mShowDayTv = finder.castView(view, R.id.show_day_tv, "field 'mShowDayTv'");
    view = finder.findRequiredView(source, R.id.show_info_tv, "field 'mShowInfoTv'");
    target.mShowInfoTv = finder.castView(view, R.id.show_info_tv, "field 'mShowInfoTv'");
    view = finder.findRequiredView(source, R.id.lay3_title_tv, "field 'mLay3DayTv'");
    target.mLay3DayTv = finder.castView(view, R.id.lay3_title_tv, "field 'mLay3DayTv'");
    view = finder.findRequiredView(source, R.id.lay3_content_tv, "field 'mLay3ContentTv'");
    target.mLay3ContentTv = finder.castView(view, R.id.lay3_content_tv, "field 'mLay3ContentTv'");
    // Fields declared as plain View need no cast, so the found view is stored as it is; the line
    // views further down are handled the same way.
    view = finder.findRequiredView(source, R.id.detail_lay2, "field 'mDetailView2'");
    target.mDetailView2 = view;
    view = finder.findRequiredView(source, R.id.detail_lay3, "field 'mDetailView3'");
    target.mDetailView3 = view;
    view = finder.findRequiredView(source, R.id.detail_lay4, "field 'mDetailView4'");
    target.mDetailView4 = view;
    view = finder.findRequiredView(source, R.id.ifv_first, "field 'ifv_first'");
    target.ifv_first = finder.castView(view, R.id.ifv_first, "field 'ifv_first'");
    view = finder.findRequiredView(source, R.id.ifv_second, "field 'ifv_second'");
    target.ifv_second = finder.castView(view, R.id.ifv_second, "field 'ifv_second'");
    view = finder.findRequiredView(source, R.id.ifv_third, "field 'ifv_third'");
    target.ifv_third = finder.castView(view, R.id.ifv_third, "field 'ifv_third'");
    view = finder.findRequiredView(source, R.id.ifv_forth, "field 'ifv_forth'");
    target.ifv_forth = finder.castView(view, R.id.ifv_forth, "field 'ifv_forth'");
    view = finder.findRequiredView(source, R.id.first_line, "field 'mFirstLine'");
    target.mFirstLine = view;
    view = finder.findRequiredView(source, R.id.first_orange_line, "field 'mFirstOrangeLine'");
    target.mFirstOrangeLine = view;
    view = finder.findRequiredView(source, R.id.second_line, "field 'mSecondLine'");
    target.mSecondLine = view;
    view = finder.findRequiredView(source, R.id.second_orange_line, "field 'mSecondOrangeLine'");
    target.mSecondOrangeLine = view;
    view = finder.findRequiredView(source, R.id.third_line, "field 'mThirdLine'");
    target.mThirdLine = view;
    view = finder.findRequiredView(source, R.id.third_orange_line, "field 'mThirdOrangeLine'");
    target.mThirdOrangeLine = view;
    // This is the last lookup; a layout without this id fails only after every other field has
    // been bound.
    view = finder.findRequiredView(source, R.id.ifv_fail_circle, "field 'ifv_failcircle'");
    target.ifv_failcircle = finder.castView(view, R.id.ifv_fail_circle, "field 'ifv_failcircle'");
  }

  /**
   * Clears each field that bind assigned, so the fragment keeps no views once its layout is
   * released. Any field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mHeadOver = null;
    target.mRightLay = null;
    target.mTradeDayTv = null;
    target.mTradeInfoTv = null;
    target.mCalculateDayTv = null;
    target.mCalculateInfoTv = null;
    target.mShowDayTv = null;
    target.mShowInfoTv = null;
    target.mLay3DayTv = null;
    target.mLay3ContentTv = null;
    target.mDetailView2 = null;
    target.mDetailView3 = null;
    target.mDetailView4 = null;
    target.ifv_first = null;
    target.ifv_second = null;
    target.ifv_third = null;
    target.ifv_forth = null;
    target.mFirstLine = null;
    target.mFirstOrangeLine = null;
    target.mSecondLine = null;
    target.mSecondOrangeLine = null;
    target.mThirdLine = null;
    target.mThirdOrangeLine = null;
    target.ifv_failcircle = null;
  }
}
