/*
 * Binds the thirteen views of the transfer-in screen into the fragment's fields, and clears them
 * on unbind. They are a TableLine, the bank icon and name, an amount entry (a CleanableEditText
 * with a unit label and layout), a finish Button, tip, limit and error texts, a NumberKeyBordView,
 * a RelativeLayout and a WebView. Each lookup goes through findRequiredViewAsType, so a layout
 * that lacks an id or holds the wrong widget class fails while the binding is built.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CleanableEditText;
import com.lordavik.salary.view.TabLine.TableLine;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

public class EBankTransferInFragment_ViewBinding<T extends EBankTransferInFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to catch a repeated call.
   */
  protected T target;

  @UiThread
  public EBankTransferInFragment_ViewBinding(T target, View source) {
    this.target = target;

    // TableLine and NumberKeyBordView are project widgets; the call checks only that the found
    // view is an instance of the given class.
    target.tabline_state = Utils.findRequiredViewAsType(source, R.id.tabline_state, "field 'tabline_state'", TableLine.class);
    target.ivBankicon = Utils.findRequiredViewAsType(source, R.id.iv_bankicon, "field 'ivBankicon'", ImageView.class);
    target.tvBankname = Utils.findRequiredViewAsType(source, R.id.tv_bankname, "field 'tvBankname'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", CleanableEditText.class);
    target.unit_tv = Utils.findRequiredViewAsType(source, R.id.unit_tv, "field 'unit_tv'", TextView.class);
    target.unit_lay = Utils.findRequiredViewAsType(source, R.id.unit_lay, "field 'unit_lay'", LinearLayout.class);
    // tv_finish is looked up as a Button, so the fragment's tvFinish field must be typed Button or
    // a supertype of it.
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", Button.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.error_tv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'error_tv'", TextView.class);
    target.keyboard_view = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", NumberKeyBordView.class);
    target.ebank_transfer_in_online_lay = Utils.findRequiredViewAsType(source, R.id.ebank_transfer_in_online_lay, "field 'ebank_transfer_in_online_lay'", RelativeLayout.class);
    // The WebView is bound like any other view; unbind below only drops the reference to it.
    target.h5_ebank_transfer_in = Utils.findRequiredViewAsType(source, R.id.h5_ebank_transfer_in, "field 'h5_ebank_transfer_in'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double release; the fields below are nulled only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabline_state = null;
    target.ivBankicon = null;
    target.tvBankname = null;
    target.etMoney = null;
    target.unit_tv = null;
    target.unit_lay = null;
    target.tvFinish = null;
    target.tvTips = null;
    target.tvLimit = null;
    target.error_tv = null;
    target.keyboard_view = null;
    target.ebank_transfer_in_online_lay = null;
    target.h5_ebank_transfer_in = null;

    this.target = null;
  }
}
