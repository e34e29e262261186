/*
 * Connects an EbankTransferInResultFragment to its result icon and three TextViews and releases
 * them again. The constructor fills the fragment's @BindView fields by id from the source view.
 * unbind nulls those fields and the target, so a second unbind throws.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class EbankTransferInResultFragment_ViewBinding<T extends EbankTransferInResultFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EbankTransferInResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception with the quoted field name if the id is missing from source
    // or the view has another type.
    target.ifvResult = Utils.findRequiredViewAsType(source, R.id.ifv_result, "field 'ifvResult'", IconFontView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAmountTips = Utils.findRequiredViewAsType(source, R.id.tv_amount_tips, "field 'tvAmountTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ifvResult = null;
    target.tvTips = null;
    target.tvFinish = null;
    target.tvAmountTips = null;

    this.target = null;
  }
}
