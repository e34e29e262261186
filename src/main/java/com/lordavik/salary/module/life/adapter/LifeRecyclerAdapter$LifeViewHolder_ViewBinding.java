/*
 * Binds the fourteen view fields of LifeRecyclerAdapter.LifeViewHolder from a row view and clears
 * them again, as ButterKnife's Unbinder expects; ButterKnife.bind finds this class by its name.
 * The constructor looks up each id in source and casts the result to the field's type. A missing
 * view or a wrong type makes Utils.findRequiredViewAsType throw, with the quoted field name in its
 * message. unbind nulls every field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.lordavik.salary.module.life.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.progressbar.RoundCornerProgressBar;

public class LifeRecyclerAdapter$LifeViewHolder_ViewBinding<T extends LifeRecyclerAdapter.LifeViewHolder > implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public LifeRecyclerAdapter$LifeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name serves only the error message; the id and the class decide the lookup.
    target.tvTopspace = Utils.findRequiredViewAsType(source, R.id.tv_topspace, "field 'tvTopspace'", TextView.class);
    target.ivProductItem = Utils.findRequiredViewAsType(source, R.id.iv_product_item, "field 'ivProductItem'", ImageView.class);
    target.btnProductState = Utils.findRequiredViewAsType(source, R.id.btn_product_state, "field 'btnProductState'", TextView.class);
    target.frameImg = Utils.findRequiredViewAsType(source, R.id.frame_img, "field 'frameImg'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The view must be a RoundCornerProgressBar, or the cast check fails.
    target.roundProgressbar = Utils.findRequiredViewAsType(source, R.id.round_progressbar, "field 'roundProgressbar'", RoundCornerProgressBar.class);
    target.tvProgressValue = Utils.findRequiredViewAsType(source, R.id.tv_progress_value, "field 'tvProgressValue'", TextView.class);
    target.ifvSupportNumber = Utils.findRequiredViewAsType(source, R.id.ifv_support_number, "field 'ifvSupportNumber'", ImageView.class);
    target.tvSupportNumber = Utils.findRequiredViewAsType(source, R.id.tv_support_number, "field 'tvSupportNumber'", TextView.class);
    target.ifvCompleteAmount = Utils.findRequiredViewAsType(source, R.id.ifv_complete_amount, "field 'ifvCompleteAmount'", ImageView.class);
    target.tvCompleteAmount = Utils.findRequiredViewAsType(source, R.id.tv_complete_amount, "field 'tvCompleteAmount'", TextView.class);
    target.ifvResidualDays = Utils.findRequiredViewAsType(source, R.id.ifv_residual_days, "field 'ifvResidualDays'", ImageView.class);
    target.tvResidualDays = Utils.findRequiredViewAsType(source, R.id.tv_residual_days, "field 'tvResidualDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTopspace = null;
    target.ivProductItem = null;
    target.btnProductState = null;
    target.frameImg = null;
    target.tvName = null;
    target.tvContent = null;
    target.roundProgressbar = null;
    target.tvProgressValue = null;
    target.ifvSupportNumber = null;
    target.tvSupportNumber = null;
    target.ifvCompleteAmount = null;
    target.tvCompleteAmount = null;
    target.ifvResidualDays = null;
    target.tvResidualDays = null;

    // Cleared last, so the check at the top of unbind fires on any later call.
    this.target = null;
  }
}
