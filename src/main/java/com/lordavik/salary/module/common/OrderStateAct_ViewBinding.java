/*
 * Connects OrderStateAct's @BindView fields to views and later clears them. The constructor looks
 * up each id inside source, checks the view's type and stores it in the matching field of target.
 * unbind sets all thirteen fields to null and drops target, so a second unbind throws. The fields
 * must be bound before the activity touches them, which OrderStateAct does by calling
 * ButterKnife.bind right after setContentView.
 */
package com.lordavik.salary.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

/**
 * The type parameter lets the same binding serve OrderStateAct and its subclasses.
 */
public class OrderStateAct_ViewBinding<T extends OrderStateAct> implements Unbinder {
  protected T target;

  @UiThread
  public OrderStateAct_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same fields later.
    this.target = target;

    // The quoted field description goes into the error message when the id is missing or the view
    // has another type; the lookup fails at once rather than leaving a null field.
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.mRightLay = Utils.findRequiredViewAsType(source, R.id.head_right_lay, "field 'mRightLay'", LinearLayout.class);
    target.ifv_right = Utils.findRequiredViewAsType(source, R.id.ifv_right, "field 'ifv_right'", IconFontView.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    target.mHeadOver = Utils.findRequiredViewAsType(source, R.id.head_over_btn, "field 'mHeadOver'", TextView.class);
    target.mPayResultTv = Utils.findRequiredViewAsType(source, R.id.pay_result_tv, "field 'mPayResultTv'", TextView.class);
    target.mPayDesTv = Utils.findRequiredViewAsType(source, R.id.pay_des_tv, "field 'mPayDesTv'", TextView.class);
    target.mResultStateImg = Utils.findRequiredViewAsType(source, R.id.result_state_img, "field 'mResultStateImg'", ImageView.class);
    target.mOderSuccessLay = Utils.findRequiredViewAsType(source, R.id.order_success_lay, "field 'mOderSuccessLay'", LinearLayout.class);
    target.mCardSuccInfoLay = Utils.findRequiredViewAsType(source, R.id.card_succ_info_lay, "field 'mCardSuccInfoLay'", LinearLayout.class);
    target.mCardSuccListView = Utils.findRequiredViewAsType(source, R.id.card_succ_info_listview, "field 'mCardSuccListView'", ListView.class);
    target.mReturnMainBtn = Utils.findRequiredViewAsType(source, R.id.return_main_btn, "field 'mReturnMainBtn'", Button.class);
    target.mWatchOrderListBtn = Utils.findRequiredViewAsType(source, R.id.watch_order_list_btn, "field 'mWatchOrderListBtn'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Target is null after a first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the view tree; after this, any use of
    // these fields in OrderStateAct finds null.
    target.ifv_left = null;
    target.mRightLay = null;
    target.ifv_right = null;
    target.mHeadContentTv = null;
    target.mHeadOver = null;
    target.mPayResultTv = null;
    target.mPayDesTv = null;
    target.mResultStateImg = null;
    target.mOderSuccessLay = null;
    target.mCardSuccInfoLay = null;
    target.mCardSuccListView = null;
    target.mReturnMainBtn = null;
    target.mWatchOrderListBtn = null;

    // Marks this binding as cleared, which the check at the top of unbind relies on.
    this.target = null;
  }
}
