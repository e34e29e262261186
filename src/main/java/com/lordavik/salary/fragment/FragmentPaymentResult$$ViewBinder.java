/*
 * Copies each bound view of a FragmentPaymentResult out of a view tree into the fragment's fields,
 * and clears those fields again. bind looks up every view by resource id through the ButterKnife
 * Finder and casts it to the field's declared type. unbind sets to null every field that bind
 * assigned, so the two methods must be kept in step when a binding is added or removed. bind has
 * to run after the layout is inflated, and unbind once the fragment's views are no longer used.
 */
package com.lordavik.salary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * The type parameter is bounded by FragmentPaymentResult, so the same binder fills the fields of
 * any subclass of that fragment.
 */
public class FragmentPaymentResult$$ViewBinder<T extends FragmentPaymentResult> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind, here the inflated fragment layout; finder
   * resolves ids against it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is not in the layout. The quoted text names
    // the field in the resulting error message.
    view = finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'");
    // castView converts the found view to the field's type, here IconFontView. A layout view of
    // another class fails here, with the same field description.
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
    // mDetailView2 is declared as a plain View, so the found view is assigned directly with no
    // cast; the same holds for mDetailView3 and moneyResultLay.
    view = finder.findRequiredView(source, R.id.detail_lay2, "field 'mDetailView2'");
    target.mDetailView2 = view;
    view = finder.findRequiredView(source, R.id.detail_lay3, "field 'mDetailView3'");
    target.mDetailView3 = view;
    view = finder.findRequiredView(source, R.id.money_purchase_result_tv, "field 'mMoneyPurchaseResultTv'");
    target.mMoneyPurchaseResultTv = finder.castView(view, R.id.money_purchase_result_tv, "field 'mMoneyPurchaseResultTv'");
    view = finder.findRequiredView(source, R.id.money_purchase_type_tv, "field 'moneyPurchaseTypeTv'");
    target.moneyPurchaseTypeTv = finder.castView(view, R.id.money_purchase_type_tv, "field 'moneyPurchaseTypeTv'");
    view = finder.findRequiredView(source, R.id.income_url_tv, "field 'mIncomeUrlTv'");
    target.mIncomeUrlTv = finder.castView(view, R.id.income_url_tv, "field 'mIncomeUrlTv'");
    view = finder.findRequiredView(source, R.id.money_result_lay, "field 'moneyResultLay'");
    target.moneyResultLay = view;
    view = finder.findRequiredView(source, R.id.adv_img, "field 'mAdVImg'");
    target.mAdVImg = finder.castView(view, R.id.adv_img, "field 'mAdVImg'");
  }

  /**
   * Dropping the view references lets the fragment outlive its view hierarchy without holding
   * those views; any later access to these fields before a new bind gets null.
   */
  @Override public void unbind(T target) {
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
    target.mMoneyPurchaseResultTv = null;
    target.moneyPurchaseTypeTv = null;
    target.mIncomeUrlTv = null;
    target.moneyResultLay = null;
    target.mAdVImg = null;
  }
}
