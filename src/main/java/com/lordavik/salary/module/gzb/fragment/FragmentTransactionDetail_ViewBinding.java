/*
 * Binds the views of a transaction-detail fragment's layout to its fields, and clears them again.
 * The constructor looks up each view by resource id under the given root view and stores it on the
 * target fragment. unbind sets every one of those same fields to null and then drops the target,
 * so each binding can be unbound only once.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class FragmentTransactionDetail_ViewBinding<T extends FragmentTransactionDetail> implements Unbinder {
  /**
   * Held so unbind can reach the fragment's fields; set to null by unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public FragmentTransactionDetail_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from the layout or the
    // view is of another type; the quoted field name appears in that error message.
    target.mTradeDayTv = Utils.findRequiredViewAsType(source, R.id.trade_day_tv, "field 'mTradeDayTv'", TextView.class);
    target.mTradeInfoTv = Utils.findRequiredViewAsType(source, R.id.trade_info_tv, "field 'mTradeInfoTv'", TextView.class);
    target.mCalculateDayTv = Utils.findRequiredViewAsType(source, R.id.calculate_day_tv, "field 'mCalculateDayTv'", TextView.class);
    target.mCalculateInfoTv = Utils.findRequiredViewAsType(source, R.id.calculate_info_tv, "field 'mCalculateInfoTv'", TextView.class);
    target.mShowDayTv = Utils.findRequiredViewAsType(source, R.id.show_day_tv, "field 'mShowDayTv'", TextView.class);
    target.mShowInfoTv = Utils.findRequiredViewAsType(source, R.id.show_info_tv, "field 'mShowInfoTv'", TextView.class);
    target.mLay3DayTv = Utils.findRequiredViewAsType(source, R.id.lay3_title_tv, "field 'mLay3DayTv'", TextView.class);
    target.mLay3ContentTv = Utils.findRequiredViewAsType(source, R.id.lay3_content_tv, "field 'mLay3ContentTv'", TextView.class);
    // findRequiredView does no type check, so these fields receive the view as a plain View.
    target.mDetailView2 = Utils.findRequiredView(source, R.id.detail_lay2, "field 'mDetailView2'");
    target.mDetailView3 = Utils.findRequiredView(source, R.id.detail_lay3, "field 'mDetailView3'");
    target.mDetailView4 = Utils.findRequiredView(source, R.id.detail_lay4, "field 'mDetailView4'");
    // These icon views use the project's IconFontView type, so a layout that declares them as
    // another view class fails here.
    target.ifv_first = Utils.findRequiredViewAsType(source, R.id.ifv_first, "field 'ifv_first'", IconFontView.class);
    target.ifv_second = Utils.findRequiredViewAsType(source, R.id.ifv_second, "field 'ifv_second'", IconFontView.class);
    target.ifv_third = Utils.findRequiredViewAsType(source, R.id.ifv_third, "field 'ifv_third'", IconFontView.class);
    target.ifv_forth = Utils.findRequiredViewAsType(source, R.id.ifv_forth, "field 'ifv_forth'", IconFontView.class);
    target.mFirstLine = Utils.findRequiredView(source, R.id.first_line, "field 'mFirstLine'");
    target.mFirstOrangeLine = Utils.findRequiredView(source, R.id.first_orange_line, "field 'mFirstOrangeLine'");
    target.mSecondLine = Utils.findRequiredView(source, R.id.second_line, "field 'mSecondLine'");
    target.mSecondOrangeLine = Utils.findRequiredView(source, R.id.second_orange_line, "field 'mSecondOrangeLine'");
    target.mThirdLine = Utils.findRequiredView(source, R.id.third_line, "field 'mThirdLine'");
    target.mThirdOrangeLine = Utils.findRequiredView(source, R.id.third_orange_line, "field 'mThirdOrangeLine'");
    target.ifv_failcircle = Utils.findRequiredViewAsType(source, R.id.ifv_fail_circle, "field 'ifv_failcircle'", IconFontView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the clearing below work on the same reference.
    T target = this.target;
    // A repeat call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field keeps the fragment from holding views after its view hierarchy is
    // gone.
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

    // Cleared last, so the guard above only trips once every field has been released.
    this.target = null;
  }
}
