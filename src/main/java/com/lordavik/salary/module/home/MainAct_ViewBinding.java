/*
 * Connects a MainAct instance to its inflated layout. The constructor looks up the required
 * tab_bottom view as a FragmentTabHost and stores it in target.mTabHost. unbind clears that field
 * and then the target itself, so a second call to unbind throws IllegalStateException.
 */
package com.lordavik.salary.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordavik.salary.R;

public class MainAct_ViewBinding<T extends MainAct> implements Unbinder {
  protected T target;

  @UiThread
  public MainAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tab_bottom, "field 'mTabHost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabHost = null;

    this.target = null;
  }
}
