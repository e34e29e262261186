/*
 * Assigns the hotel list screen's annotated view fields from the inflated layout and clears them
 * again on unbind. The constructor looks up each view by id and type and fails if one is missing;
 * unbind nulls the same five fields.
 */
package com.lordavik.salary.module.hotel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.lordavik.salary.R;

public class HotelAct_ViewBinding<T extends HotelAct> implements Unbinder {
  protected T target;

  @UiThread
  public HotelAct_ViewBinding(T target, View source) {
    this.target = target;

    target.xrecycler = Utils.findRequiredViewAsType(source, R.id.xrecycler_hotel, "field 'xrecycler'", XRecyclerView.class);
    target.xrefresh = Utils.findRequiredViewAsType(source, R.id.xrefresh_hotel, "field 'xrefresh'", XRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrecycler = null;
    target.xrefresh = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.linearEmpty = null;

    this.target = null;
  }
}
