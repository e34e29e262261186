/*
 * Connects a FinancingAct to its recycler, its refresh layout and the three views of the empty
 * placeholder, and releases them again. The constructor fills each field by id from the source
 * view. unbind nulls the five fields and then the target, so the binding can be released only
 * once.
 */
package com.lordavik.salary.module.financing;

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

public class FinancingAct_ViewBinding<T extends FinancingAct> implements Unbinder {
  protected T target;

  @UiThread
  public FinancingAct_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here with an exception naming the quoted
    // field.
    target.xrecycler = Utils.findRequiredViewAsType(source, R.id.xrecycler_financing, "field 'xrecycler'", XRecyclerView.class);
    target.xrefresh = Utils.findRequiredViewAsType(source, R.id.xrefresh_financing, "field 'xrefresh'", XRefreshLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrecycler = null;
    target.xrefresh = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.linearEmpty = null;

    this.target = null;
  }
}
