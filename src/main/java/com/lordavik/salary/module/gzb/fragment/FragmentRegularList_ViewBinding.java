/*
 * Binds the pull-down list, the add layout and the empty view of a FragmentRegularList by id, and
 * nulls them on unbind; a second unbind throws.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.PullDownView;

public class FragmentRegularList_ViewBinding<T extends FragmentRegularList> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentRegularList_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.view_regular_pulldown, "field 'list'", PullDownView.class);
    target.mAddLay = Utils.findRequiredViewAsType(source, R.id.feedback_add_lay, "field 'mAddLay'", LinearLayout.class);
    // Bound as a plain View, so any view class with this id satisfies it.
    target.emptyView = Utils.findRequiredView(source, R.id.list_empty, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.mAddLay = null;
    target.emptyView = null;

    // Clearing the target last makes a repeat unbind fail at the null check.
    this.target = null;
  }
}
