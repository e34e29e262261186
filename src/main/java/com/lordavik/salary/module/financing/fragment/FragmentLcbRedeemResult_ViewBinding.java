/*
 * Wires the views of the payment-result layout into FragmentLcbRedeemResult's fields using
 * ButterKnife. The constructor resolves every required view from the inflated source. unbind nulls
 * the same fields and forgets the target, so it works once and throws on a repeat call. The
 * fragment calls it from onDestroyView.
 */
package com.lordavik.salary.module.financing.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * The type parameter lets the binding assign fields on subclasses of the fragment as well.
 */
public class FragmentLcbRedeemResult_ViewBinding<T extends FragmentLcbRedeemResult> implements Unbinder {
    protected T target;

    @UiThread
    public FragmentLcbRedeemResult_ViewBinding(T target, View source) {
        // Kept so that unbind can reach the same fields it filled.
        this.target = target;

        // Every lookup is required: a missing id or a mismatched view type throws, naming the
        // quoted field, so the layout must contain all nineteen views even though several are
        // hidden at runtime.
        target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
        target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
        target.mHeadOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'mHeadOver'", TextView.class);
        target.mRightLay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'mRightLay'", LinearLayout.class);
        target.mTradeDayTv = Utils.findRequiredViewAsType(source, R.id.trade_day_tv, "field 'mTradeDayTv'", TextView.class);
        target.mTradeInfoTv = Utils.findRequiredViewAsType(source, R.id.trade_info_tv, "field 'mTradeInfoTv'", TextView.class);
        target.mCalculateDayTv = Utils.findRequiredViewAsType(source, R.id.calculate_day_tv, "field 'mCalculateDayTv'", TextView.class);
        target.mCalculateInfoTv = Utils.findRequiredViewAsType(source, R.id.calculate_info_tv, "field 'mCalculateInfoTv'", TextView.class);
        target.mShowDayTv = Utils.findRequiredViewAsType(source, R.id.show_day_tv, "field 'mShowDayTv'", TextView.class);
        target.mShowInfoTv = Utils.findRequiredViewAsType(source, R.id.show_info_tv, "field 'mShowInfoTv'", TextView.class);
        target.mLay3DayTv = Utils.findRequiredViewAsType(source, R.id.lay3_title_tv, "field 'mLay3DayTv'", TextView.class);
        target.mLay3ContentTv = Utils.findRequiredViewAsType(source, R.id.lay3_content_tv, "field 'mLay3ContentTv'", TextView.class);
        // The two detail containers are bound as plain View, so no type check is made for them.
        target.mDetailView2 = Utils.findRequiredView(source, R.id.detail_lay2, "field 'mDetailView2'");
        target.mDetailView3 = Utils.findRequiredView(source, R.id.detail_lay3, "field 'mDetailView3'");
        target.mMoneyPurchaseResultTv = Utils.findRequiredViewAsType(source, R.id.money_purchase_result_tv, "field 'mMoneyPurchaseResultTv'", TextView.class);
        target.moneyPurchaseTypeTv = Utils.findRequiredViewAsType(source, R.id.money_purchase_type_tv, "field 'moneyPurchaseTypeTv'", TextView.class);
        target.mIncomeUrlTv = Utils.findRequiredViewAsType(source, R.id.income_url_tv, "field 'mIncomeUrlTv'", TextView.class);
        // Bound as plain View, like the detail containers, without a type check.
        target.moneyResultLay = Utils.findRequiredView(source, R.id.money_result_lay, "field 'moneyResultLay'");
        target.mAdVImg = Utils.findRequiredViewAsType(source, R.id.adv_img, "field 'mAdVImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls exactly the nineteen fields assigned in the constructor, so the fragment keeps no
        // view references after its view is destroyed.
        target.ifv_left = null;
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

        // Dropping the target is what makes any later unbind call throw.
        this.target = null;
    }
}
