/*
 * Binds the views that OrderStateAct declares with @Bind, and releases them again. bind() looks up
 * each view id in the layout source given by the finder, casts it to the type of its field and
 * stores it on the target. unbind() sets the same fields back to null. OrderStateAct calls
 * ButterKnife.bind(this) after setContentView, so every layout id used here must exist in that
 * layout by the time bind() runs.
 */
package com.lordavik.salary.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.view.IconFontView;

public class OrderStateAct$$ViewBinder<T extends com.lordavik.salary.activity.OrderStateAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails when the id is missing, with the quoted
   * field description in its message. castView then converts the found View to the declared field
   * type, such as IconFontView, TextView, ListView or Button. The statements assign independent
   * fields, so their order does not matter.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ifv_left = finder.castView((View) finder.findRequiredView(source, R.id.ifv_left, "field 'ifv_left'"), R.id.ifv_left, "field 'ifv_left'");
    target.mRightLay = finder.castView((View) finder.findRequiredView(source, R.id.head_right_lay, "field 'mRightLay'"), R.id.head_right_lay, "field 'mRightLay'");
    target.ifv_right = finder.castView((View) finder.findRequiredView(source, R.id.ifv_right, "field 'ifv_right'"), R.id.ifv_right, "field 'ifv_right'");
    target.mHeadContentTv = finder.castView((View) finder.findRequiredView(source, R.id.head_content_tv, "field 'mHeadContentTv'"), R.id.head_content_tv, "field 'mHeadContentTv'");
    target.mHeadOver = finder.castView((View) finder.findRequiredView(source, R.id.head_over_btn, "field 'mHeadOver'"), R.id.head_over_btn, "field 'mHeadOver'");
    target.mPayResultTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_result_tv, "field 'mPayResultTv'"), R.id.pay_result_tv, "field 'mPayResultTv'");
    target.mPayDesTv = finder.castView((View) finder.findRequiredView(source, R.id.pay_des_tv, "field 'mPayDesTv'"), R.id.pay_des_tv, "field 'mPayDesTv'");
    target.mResultStateImg = finder.castView((View) finder.findRequiredView(source, R.id.result_state_img, "field 'mResultStateImg'"), R.id.result_state_img, "field 'mResultStateImg'");
    target.mOderSuccessLay = finder.castView((View) finder.findRequiredView(source, R.id.order_success_lay, "field 'mOderSuccessLay'"), R.id.order_success_lay, "field 'mOderSuccessLay'");
    target.mCardSuccInfoLay = finder.castView((View) finder.findRequiredView(source, R.id.card_succ_info_lay, "field 'mCardSuccInfoLay'"), R.id.card_succ_info_lay, "field 'mCardSuccInfoLay'");
    target.mCardSuccListView = finder.castView((View) finder.findRequiredView(source, R.id.card_succ_info_listview, "field 'mCardSuccListView'"), R.id.card_succ_info_listview, "field 'mCardSuccListView'");
    target.mReturnMainBtn = finder.castView((View) finder.findRequiredView(source, R.id.return_main_btn, "field 'mReturnMainBtn'"), R.id.return_main_btn, "field 'mReturnMainBtn'");
    target.mWatchOrderListBtn = finder.castView((View) finder.findRequiredView(source, R.id.watch_order_list_btn, "field 'mWatchOrderListBtn'"), R.id.watch_order_list_btn, "field 'mWatchOrderListBtn'");
  }

  /**
   * Clears the same thirteen fields that bind() sets, so the target no longer holds references to
   * views from the layout. Any field added to bind() needs a matching line here.
   */
  @Override public void unbind(T target) {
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
  }
}
