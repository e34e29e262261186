/*
 * Attaches eleven views of the bank card screen (ten text views and one image view) to fields of
 * the target activity, and detaches them on unbind. The constructor must run on the UI thread
 * before the activity reads those fields. unbind nulls every field and then drops the target, so a
 * second call throws.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class EBankCardAct_ViewBinding<T extends EBankCardAct> implements Unbinder {
  protected T target;

  @UiThread
  public EBankCardAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, with the quoted field description in the error, if the id is not
    // found under source or the view is of another type. A layout change therefore shows up here
    // rather than as a later null field.
    target.tmpCard = Utils.findRequiredViewAsType(source, R.id.tmp_card, "field 'tmpCard'", TextView.class);
    target.tvCopycard = Utils.findRequiredViewAsType(source, R.id.tv_copycard, "field 'tvCopycard'", TextView.class);
    target.tvAccountno = Utils.findRequiredViewAsType(source, R.id.tv_accountno, "field 'tvAccountno'", TextView.class);
    target.tvBankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankname'", TextView.class);
    target.tvUsrname = Utils.findRequiredViewAsType(source, R.id.tv_usrname, "field 'tvUsrname'", TextView.class);
    target.tvCardtitle = Utils.findRequiredViewAsType(source, R.id.tv_cardtitle, "field 'tvCardtitle'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.tvBanktitle = Utils.findRequiredViewAsType(source, R.id.tv_banktitle, "field 'tvBanktitle'", TextView.class);
    target.tvBankExchange = Utils.findRequiredViewAsType(source, R.id.tv_bank_exchange, "field 'tvBankExchange'", TextView.class);
    target.tvLimittips = Utils.findRequiredViewAsType(source, R.id.tv_limittips, "field 'tvLimittips'", TextView.class);
    target.tvGotoLarger = Utils.findRequiredViewAsType(source, R.id.tv_goto_larger, "field 'tvGotoLarger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target can only mean unbind already ran, so a repeated unbind raises an error instead
    // of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tmpCard = null;
    target.tvCopycard = null;
    target.tvAccountno = null;
    target.tvBankname = null;
    target.tvUsrname = null;
    target.tvCardtitle = null;
    target.ivCard = null;
    target.tvBanktitle = null;
    target.tvBankExchange = null;
    target.tvLimittips = null;
    target.tvGotoLarger = null;

    // Clearing the reference releases the activity and arms the check above for any later call.
    this.target = null;
  }
}
