/*
 * Attaches ten views of the card-change screen to fields of the target activity: text views, a
 * layout row, two cleanable input fields and the number keyboard. On unbind it clears them again.
 * Construction must happen on the UI thread before initViews uses these fields. unbind nulls every
 * field and drops the target, so calling it twice throws.
 */
package com.lordavik.salary.module.ebank.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class EBankCardChangedAct_ViewBinding<T extends EBankCardChangedAct> implements Unbinder {
  protected T target;

  @UiThread
  public EBankCardChangedAct_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup fails at once, naming the field, if the id is missing under source or the view
    // has a different type, so layout changes fail here and not as a later null.
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.relativeBank = Utils.findRequiredViewAsType(source, R.id.relative_bank, "field 'relativeBank'", RelativeLayout.class);
    target.tvBankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankname'", TextView.class);
    target.tvBankSupportinfo = Utils.findRequiredViewAsType(source, R.id.tv_bank_supportinfo, "field 'tvBankSupportinfo'", TextView.class);
    target.tvOldcard = Utils.findRequiredViewAsType(source, R.id.tv_oldcard, "field 'tvOldcard'", TextView.class);
    target.cetCard = Utils.findRequiredViewAsType(source, R.id.cet_card, "field 'cetCard'", CustomerCleanableEditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.cetCaptcha = Utils.findRequiredViewAsType(source, R.id.cet_captcha, "field 'cetCaptcha'", CustomerCleanableEditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already released, and a second unbind is reported
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNext = null;
    target.relativeBank = null;
    target.tvBankname = null;
    target.tvBankSupportinfo = null;
    target.tvOldcard = null;
    target.cetCard = null;
    target.tvPhone = null;
    target.cetCaptcha = null;
    target.tvGetCode = null;
    target.keyboard_view = null;

    // Dropping the target frees the activity and arms the repeat check above.
    this.target = null;
  }
}
