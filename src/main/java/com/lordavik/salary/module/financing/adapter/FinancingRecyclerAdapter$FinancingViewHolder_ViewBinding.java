/*
 * Binds the annotated fields of a FinancingViewHolder to views in its row, and clears them again.
 * The constructor looks up each id in source through ButterKnife's Utils, which throws if a
 * required view is absent or of the wrong type, so the layout must hold all thirteen ids. unbind
 * nulls every field and the stored target, and a second call throws IllegalStateException.
 */
package com.lordavik.salary.module.financing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FinancingRecyclerAdapter$FinancingViewHolder_ViewBinding<T extends FinancingRecyclerAdapter.FinancingViewHolder> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public FinancingRecyclerAdapter$FinancingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // grayLay is a plain View, so it uses the untyped lookup; every other field is checked against
    // its class.
    target.grayLay = Utils.findRequiredView(source, R.id.gray_lay, "field 'grayLay'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvOneId = Utils.findRequiredViewAsType(source, R.id.tv_one_id, "field 'tvOneId'", TextView.class);
    target.tvOneData = Utils.findRequiredViewAsType(source, R.id.tv_one_data, "field 'tvOneData'", TextView.class);
    target.tvOneDataUnit = Utils.findRequiredViewAsType(source, R.id.tv_one_data_unit, "field 'tvOneDataUnit'", TextView.class);
    target.tvOneTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_title, "field 'tvOneTitle'", TextView.class);
    target.tvTwoData = Utils.findRequiredViewAsType(source, R.id.tv_two_data, "field 'tvTwoData'", TextView.class);
    target.tvTwoDataUnit = Utils.findRequiredViewAsType(source, R.id.tv_two_data_unit, "field 'tvTwoDataUnit'", TextView.class);
    target.tvTwoTitle = Utils.findRequiredViewAsType(source, R.id.tv_two_title, "field 'tvTwoTitle'", TextView.class);
    target.tvTwoTitleUnit = Utils.findRequiredViewAsType(source, R.id.tv_two_title_unit, "field 'tvTwoTitleUnit'", TextView.class);
    target.ifvLcbProductState = Utils.findRequiredViewAsType(source, R.id.ifv_lcb_product_state, "field 'ifvLcbProductState'", ImageView.class);
    target.layFinancing = Utils.findRequiredViewAsType(source, R.id.lay_financing, "field 'layFinancing'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grayLay = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvOneId = null;
    target.tvOneData = null;
    target.tvOneDataUnit = null;
    target.tvOneTitle = null;
    target.tvTwoData = null;
    target.tvTwoDataUnit = null;
    target.tvTwoTitle = null;
    target.tvTwoTitleUnit = null;
    target.ifvLcbProductState = null;
    target.layFinancing = null;

    // Dropping the reference releases the holder and makes any later unbind call fail.
    this.target = null;
  }
}
