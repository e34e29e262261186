/*
 * Connects an EBankTransferOutResultFragment instance to the nine TextViews of its layout and
 * later releases them. The constructor looks each view up by id in the source view and stores it
 * in the matching field. unbind nulls the same fields and then the target, so it can succeed only
 * once per binding.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankTransferOutResultFragment_ViewBinding<T extends EBankTransferOutResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EBankTransferOutResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not a TextView, so the layout must contain all nine ids.
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvTradeTime = Utils.findRequiredViewAsType(source, R.id.tv_trade_time, "field 'tvTradeTime'", TextView.class);
    target.tvTradeInfo = Utils.findRequiredViewAsType(source, R.id.tv_trade_info, "field 'tvTradeInfo'", TextView.class);
    target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
    target.tvShowInfo = Utils.findRequiredViewAsType(source, R.id.tv_show_info, "field 'tvShowInfo'", TextView.class);
    target.tvTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tvTypeTitle'", TextView.class);
    target.tvTypeAmount = Utils.findRequiredViewAsType(source, R.id.tv_type_amount, "field 'tvTypeAmount'", TextView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below act on the same reference.
    T target = this.target;
    // A second call to unbind ends here, because the first call clears the target as its last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFinish = null;
    target.tvTradeTime = null;
    target.tvTradeInfo = null;
    target.tvShowTime = null;
    target.tvShowInfo = null;
    target.tvTypeTitle = null;
    target.tvTypeAmount = null;
    target.tvCardTitle = null;
    target.tvCard = null;

    this.target = null;
  }
}
