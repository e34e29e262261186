/*
 * Fills a HotelViewHolder's four view fields from the item view by id when the holder is bound,
 * and nulls them on unbind so the holder stops referencing those views.
 */
package com.lordavik.salary.module.hotel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class HotelRecyclerAdapter$HotelViewHolder_ViewBinding<T extends HotelRecyclerAdapter.HotelViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotelRecyclerAdapter$HotelViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // grayLay uses the untyped lookup because the field is a plain View. The other lookups also
    // check the view's class, and any missing id throws with the quoted field name.
    target.grayLay = Utils.findRequiredView(source, R.id.gray_lay, "field 'grayLay'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grayLay = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvMoney = null;

    this.target = null;
  }
}
