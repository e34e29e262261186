/*
 * Binds the fifteen view fields of FragmentPaymentResult to views found by id in the given root
 * view and nulls all fifteen in unbind. Text and image fields are checked against their declared
 * classes, while the two detail layouts and the summary block are bound as plain View, so any view
 * class in the layout fits them. The fields stay null until the constructor runs, and
 * FragmentPaymentResult's onContentReady and onResume read them. Once unbind has run, target is
 * null and a further unbind call throws IllegalStateException.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentPaymentResult_ViewBinding<T extends FragmentPaymentResult> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentPaymentResult_ViewBinding(T target, View source) {
    this.target = target;

    // Timeline rows: trade, calculate, third layout and show, each with a title and a content
    // text.
    target.mTradeDayTv = Utils.findRequiredViewAsType(source, R.id.trade_day_tv, "field 'mTradeDayTv'", TextView.class);
    target.mTradeInfoTv = Utils.findRequiredViewAsType(source, R.id.trade_info_tv, "field 'mTradeInfoTv'", TextView.class);
    target.mCalculateDayTv = Utils.findRequiredViewAsType(source, R.id.calculate_day_tv, "field 'mCalculateDayTv'", TextView.class);
    target.mCalculateInfoTv = Utils.findRequiredViewAsType(source, R.id.calculate_info_tv, "field 'mCalculateInfoTv'", TextView.class);
    target.mShowDayTv = Utils.findRequiredViewAsType(source, R.id.show_day_tv, "field 'mShowDayTv'", TextView.class);
    target.mShowInfoTv = Utils.findRequiredViewAsType(source, R.id.show_info_tv, "field 'mShowInfoTv'", TextView.class);
    target.mLay3DayTv = Utils.findRequiredViewAsType(source, R.id.lay3_title_tv, "field 'mLay3DayTv'", TextView.class);
    target.mLay3ContentTv = Utils.findRequiredViewAsType(source, R.id.lay3_content_tv, "field 'mLay3ContentTv'", TextView.class);
    // findRequiredView only checks that the id exists; no class check is made for these View
    // fields.
    target.mDetailView2 = Utils.findRequiredView(source, R.id.detail_lay2, "field 'mDetailView2'");
    target.mDetailView3 = Utils.findRequiredView(source, R.id.detail_lay3, "field 'mDetailView3'");
    // Summary texts and the rule-link text, followed by the summary block and the ad image.
    target.mMoneyPurchaseResultTv = Utils.findRequiredViewAsType(source, R.id.money_purchase_result_tv, "field 'mMoneyPurchaseResultTv'", TextView.class);
    target.moneyPurchaseTypeTv = Utils.findRequiredViewAsType(source, R.id.money_purchase_type_tv, "field 'moneyPurchaseTypeTv'", TextView.class);
    target.mIncomeUrlTv = Utils.findRequiredViewAsType(source, R.id.income_url_tv, "field 'mIncomeUrlTv'", TextView.class);
    target.moneyResultLay = Utils.findRequiredView(source, R.id.money_result_lay, "field 'moneyResultLay'");
    target.mAdVImg = Utils.findRequiredViewAsType(source, R.id.adv_img, "field 'mAdVImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is the bound flag; null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Clearing target drops the reference to the fragment and makes any later unbind call throw.
    this.target = null;
  }
}
