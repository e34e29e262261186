/*
 * Binds the `emp_lay` layout of a FragmentGzbTransactionRecordList to its `emptyView` field in the
 * constructor, and nulls it in `unbind`. A second `unbind` throws an IllegalStateException because
 * the target reference has already been cleared.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class FragmentGzbTransactionRecordList_ViewBinding<T extends FragmentGzbTransactionRecordList> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentGzbTransactionRecordList_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyView = null;

    this.target = null;
  }
}
