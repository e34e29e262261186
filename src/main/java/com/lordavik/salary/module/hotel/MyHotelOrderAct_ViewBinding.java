/*
 * Sets MyHotelOrderAct's list view and empty-state views from views found by id in a source view,
 * and clears them again on unbind. The constructor must run on the UI thread after the layout
 * exists, and unbind can succeed only once.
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

import com.lordavik.salary.R;
import com.lordavik.salary.view.HFListView;

public class MyHotelOrderAct_ViewBinding<T extends MyHotelOrderAct> implements Unbinder {
  protected T target;

  @UiThread
  public MyHotelOrderAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name goes into that error message.
    target.hflv_Insurance = Utils.findRequiredViewAsType(source, R.id.hflv_insurance, "field 'hflv_Insurance'", HFListView.class);
    target.img_Empty = Utils.findRequiredViewAsType(source, R.id.emp_img, "field 'img_Empty'", ImageView.class);
    target.tx_ListEmpty = Utils.findRequiredViewAsType(source, R.id.emp_text, "field 'tx_ListEmpty'", TextView.class);
    target.lay_Empty = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'lay_Empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hflv_Insurance = null;
    target.img_Empty = null;
    target.tx_ListEmpty = null;
    target.lay_Empty = null;

    this.target = null;
  }
}
