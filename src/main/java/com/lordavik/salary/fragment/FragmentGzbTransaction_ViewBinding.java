/*
 * ButterKnife binding for the transaction fragment: the constructor assigns five views, among them
 * the CustomListView and its empty layout, to the target's fields, and unbind clears those fields
 * and then the target.
 */
package com.lordavik.salary.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.IconFontView;

public class FragmentGzbTransaction_ViewBinding<T extends FragmentGzbTransaction> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, as the annotation states, because it reads views from the hierarchy.
   */
  @UiThread
  public FragmentGzbTransaction_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeadLeftLay = Utils.findRequiredViewAsType(source, R.id.head_left_lay, "field 'mHeadLeftLay'", LinearLayout.class);
    target.ifv_left = Utils.findRequiredViewAsType(source, R.id.ifv_left, "field 'ifv_left'", IconFontView.class);
    target.mHeadContentTv = Utils.findRequiredViewAsType(source, R.id.head_content_tv, "field 'mHeadContentTv'", TextView.class);
    // Both the list and the empty layout are required, so the layout must define
    // transaction_info_list and emp_lay or construction throws.
    target.serverListView = Utils.findRequiredViewAsType(source, R.id.transaction_info_list, "field 'serverListView'", CustomListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emp_lay, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards a repeat call: the first unbind leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadLeftLay = null;
    target.ifv_left = null;
    target.mHeadContentTv = null;
    target.serverListView = null;
    target.emptyView = null;

    this.target = null;
  }
}
